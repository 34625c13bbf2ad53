/*
 * Builds a fixed list of nine lens entries backed by CPU filter types and serves them through
 * ResourceAdapter by count and index. The constructor creates each entry with buildItem, which
 * takes its label from Android string resources through getLocalizedName. The Context must
 * therefore be able to resolve resources when the list is built. Unlike the effect lists, these
 * labels come from resources and not from the ids.
 */
package com.lanvaria.photoeditor.perfectcamera.resource.lens;

import android.content.Context;

import com.lanvaria.photoeditor.perfectcamera.R;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.instafilter.resource.CpuFilterResource;
import org.cyvirix.lib.filter.cpu.CPUFilterType;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.adapter.ResourceAdapter;

public class LensList implements ResourceAdapter {

/**
 * The position in this list is the index getRes returns. The first entry, ori, is the no-filter
 * option.
 */
private List<CpuFilterResource> items=new ArrayList<CpuFilterResource>();
private Context context;
private String name;
public LensList(Context context){
this.context=context;
items.add(buildItem("ori", "ori.png", CPUFilterType.NOFILTER));
items.add(buildItem("s1", "lens/s1.png", CPUFilterType.Y1974_SHOT));
items.add(buildItem("s2", "lens/s2.png", CPUFilterType.ABSINTH_SHOT));
items.add(buildItem("s3", "lens/s3.png", CPUFilterType.BUENOS_AIRES_SHOT));
items.add(buildItem("s4", "lens/s4.png", CPUFilterType.DENIM_SHOT));
items.add(buildItem("s5", "lens/s5.png", CPUFilterType.DENIM2_SHOT));
items.add(buildItem("s6", "lens/s6.png", CPUFilterType.ROYAL_BLUE_SHOT));
items.add(buildItem("s7", "lens/s7.png", CPUFilterType.SMOKY_SHOT));
items.add(buildItem("s8", "lens/s8.png", CPUFilterType.TOASTER_SHOT));
}
/**
 * The icon type is FILTERED. The text is chosen by filter type and not by id, so two entries with
 * the same type would show the same label.
 */
protected CpuFilterResource buildItem(String id, String picname,
		CPUFilterType type) {
	CpuFilterResource item = new CpuFilterResource();
	item.setContext(context);
	item.setName(id);
	item.setIconFileName(picname);
	item.setIconType(ResourceHelper.LocationType.FILTERED);
	item.setFilterType(type);
	item.setShowText(true);
	item.setText(getLocalizedName(type));
	return item;
}
@Override
public int getCount() {
	return items.size();
}

@Override
public ResourceHelper getRes(int index) {
	return items.get(index);
}
/**
 * Maps each of the nine listed filter types to a string resource: NOFILTER to crop_nofilter, and
 * Y1974_SHOT through TOASTER_SHOT to crop_v1 through crop_v8. The result is also kept in the name
 * field. A type not listed leaves name unchanged, so the method returns the previous label, or
 * null if no label has been set yet.
 */
public String getLocalizedName(CPUFilterType type){
	if (type == CPUFilterType.NOFILTER)
	{
	name=context.getResources().getString(R.string.crop_nofilter);
	} else if (type == CPUFilterType.Y1974_SHOT) {
		name=context.getResources().getString(R.string.crop_v1);
	} else if (type == CPUFilterType.ABSINTH_SHOT) {
		name=context.getResources().getString(R.string.crop_v2);
	} else if (type == CPUFilterType.BUENOS_AIRES_SHOT) {
		name=context.getResources().getString(R.string.crop_v3);
	} else if (type == CPUFilterType.DENIM_SHOT) {	
		name=context.getResources().getString(R.string.crop_v4);
	} else if (type == CPUFilterType.DENIM2_SHOT) {
		name=context.getResources().getString(R.string.crop_v5);
	} else if (type == CPUFilterType.ROYAL_BLUE_SHOT) {
		name=context.getResources().getString(R.string.crop_v6);
	} else if (type == CPUFilterType.SMOKY_SHOT) {
		name=context.getResources().getString(R.string.crop_v7);
	} else if (type == CPUFilterType.TOASTER_SHOT) {
		name=context.getResources().getString(R.string.crop_v8);
	}
	return name;
}
}
