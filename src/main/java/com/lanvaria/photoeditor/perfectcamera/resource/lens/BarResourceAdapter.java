/*
 * Wraps one LensList built from the given context and answers getCount and getRes from it. The
 * same list can then be handed to code that expects either ResourceAdapter or ResourceList.
 */
package com.lanvaria.photoeditor.perfectcamera.resource.lens;

import android.content.Context;

import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.manager.ResourceAdapter;

/**
 * The lens (CPU filter) list of LensList, served under both list interfaces its bars take.
 */
public class BarResourceAdapter implements ResourceAdapter, org.cyvirix.lib.resource.b.ResourceList {

	private final LensList lensList;

	public BarResourceAdapter(Context context) {
		lensList = new LensList(context);
	}

	@Override
	public int getCount() {
		return lensList.getCount();
	}

	@Override
	public ResourceHelper getRes(int position) {
		return lensList.getRes(position);
	}
}
