/*
 * Builds a fixed, ordered catalogue of nineteen GPU filter entries and serves it through
 * ResourceAdapter, so a list can ask for the count and for the entry at each position. The
 * constructor fills the list once. Each entry pairs an id, an icon path and a GPUFilterType, and
 * uses its id as the visible label.
 */
package com.lanvaria.photoeditor.perfectcamera.resource.effect;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.instafilter.resource.FilterResource;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.adapter.ResourceAdapter;

public class GpuFilterList implements ResourceAdapter{
/**
 * Entries in display order; the position here is the index getRes uses, so reordering the add
 * calls changes what each position shows.
 */
private List<FilterResource> items=new  ArrayList<FilterResource>();
private String name;
private Context context;
private static GpuFilterList instance=null;
/**
 * The context is assigned first because buildItem stores it on every entry it creates.
 */
public GpuFilterList(Context context){
this.context=context;
// Position 0 is the no-filter entry, and its icon path sits outside the filter folders that the
// other previews use.
items.add(buildItem("F0", "ori.png", GPUFilterType.NOFILTER));
items.add(buildItem("F1", "filter/Dat/lan_diao.jpg", GPUFilterType.DAT_LANDIAO));
items.add(buildItem("F2", "filter/Dat/a_bao.jpg", GPUFilterType.ABAO));
items.add(buildItem("F3", "filter/Dat/xiao_zhen.jpg", GPUFilterType.DAT_XIAOZHEN));
items.add(buildItem("F4", "filter/Dat/wei_mei.jpg", GPUFilterType.DAT_WEIMEI));
items.add(buildItem("F5", "filter/Dat/qing_xin.jpg", GPUFilterType.DAT_QINGXIN));
items.add(buildItem("F6", "filter/Dat/fen_nen.jpg", GPUFilterType.DAT_FENNEN));
items.add(buildItem("F7", "filter/Dat/lomo.jpg", GPUFilterType.DAT_LOMO));
items.add(buildItem("F8", "filter/Dat/ri_xi.jpg", GPUFilterType.RIXI));

items.add(buildItem("F9", "filter/Classic/Gloss.jpg", GPUFilterType.AMARO));
items.add(buildItem("F10", "filter/Classic/Icy.jpg", GPUFilterType.HUDSON));
items.add(buildItem("F11", "filter/Classic/Drama.jpg", GPUFilterType.BRANNAN));
items.add(buildItem("F12", "filter/Classic/Vigour.jpg", GPUFilterType.TOASTER));
items.add(buildItem("F13", "filter/Classic/Passion.jpg", GPUFilterType.HEFE));
items.add(buildItem("F14", "filter/Film/Kuc100.jpg", GPUFilterType.XPRO2));
items.add(buildItem("F15", "filter/Vintage/Weson.jpg", GPUFilterType.EARLYBIRD));
items.add(buildItem("F16", "filter/BW/charmes.jpg", GPUFilterType.CHARMES));
items.add(buildItem("F17", "filter/BW/clarendon.jpg", GPUFilterType.CLARENDON));
items.add(buildItem("F18", "filter/BW/dogpatch.jpg", GPUFilterType.DOGPATCH));
}
/**
 * Each entry's icon is marked as a FILTERED location type, and its label is the id passed through
 * setName.
 */
protected FilterResource buildItem(String id, String picname,
		GPUFilterType type) {
	FilterResource item = new FilterResource();
	item.setContext(context);
	item.setName(id);
	item.setIconFileName(picname);
	item.setIconType(ResourceHelper.LocationType.FILTERED);
	item.setFilterType(type);
	item.setShowText(true);
	item.setText(setName(id));
	return item;
}
/**
 * Stores the id in the name field and returns it unchanged, so an entry's text equals its id, for
 * example "F3". After construction the field holds the id of the last entry built.
 */
public String setName(String id){
	this.name=id;
	return name;
 
}
@Override
public int getCount() {
	return items.size();
}

@Override
public ResourceHelper getRes(int index) {
	return items.get(index);
}


}
