/*
 * Builds a fixed, ordered list of ten retro overlay entries and serves them through
 * ResourceAdapter by count and index. Each entry pairs an icon and a full image from ASSERT
 * locations with an opacity and a blend mode. Both values are stored on the RetroItem, where
 * whatever draws the entry can read them.
 */
package com.lanvaria.photoeditor.perfectcamera.resource.effect;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.adapter.ResourceAdapter;

public class RetroList implements ResourceAdapter{
private List<RetroItem> items=new ArrayList<RetroItem>();
private String name;
private Context context;
public RetroList(Context context){
this.context=context;

// Arguments are id, opacity, blend mode, icon path and image path. For example, R10 uses opacity
// 40 with BLEND_HARD_LIGHT, while every other entry uses 70 to 90.
items.add(buildItem("R1", 90,GPUFilterType.BLEND_OVERLAY, "retro/icons/1.png",
		"retro/images/1.jpg"));
items.add(buildItem("R2", 90,GPUFilterType.BLEND_MULTIPLY, "retro/icons/2.png",
		"retro/images/2.jpg"));
items.add(buildItem("R3", 90,GPUFilterType.BLEND_MULTIPLY, "retro/icons/3.png",
		"retro/images/3.jpg"));
items.add(buildItem("R4", 90,GPUFilterType.BLEND_OVERLAY, "retro/icons/4.png",
		"retro/images/4.jpg"));
items.add(buildItem("R5", 70,GPUFilterType.BLEND_SOFT_LIGHT, "retro/icons/5.png",
		"retro/images/5.jpg"));
items.add(buildItem("R6", 70,GPUFilterType.BLEND_MULTIPLY, "retro/icons/6.png",
		"retro/images/6.jpg"));
items.add(buildItem("R7", 80,GPUFilterType.BLEND_SOFT_LIGHT, "retro/icons/7.png",
		"retro/images/7.jpg"));
items.add(buildItem("R8", 90,GPUFilterType.BLEND_SOFT_LIGHT, "retro/icons/8.png",
		"retro/images/8.jpg"));
items.add(buildItem("R9", 80,GPUFilterType.BLEND_MULTIPLY, "retro/icons/9.png",
		"retro/images/9.jpg"));
items.add(buildItem("R10", 40,GPUFilterType.BLEND_HARD_LIGHT, "retro/icons/10.png",
		"retro/images/10.jpg"));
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
 * Stores the opacity and the blend mode on the new item beside the ASSERT icon and image paths.
 * The label is the id returned by setName.
 */
protected RetroItem buildItem(String id, int alpha,GPUFilterType type, String assertpath,
		String imagepath) {
	RetroItem item = new RetroItem();
	item.setContext(context);
	item.setName(id);
	item.setOpacity(alpha);
	item.setBlendMode(type);
	item.setIconFileName(assertpath);
	item.setIconType(ResourceHelper.LocationType.ASSERT);
	item.setImageFileName(imagepath);
	item.setImageType(ResourceHelper.LocationType.ASSERT);
	item.setShowText(true);
	item.setText(setName(id));
	return item;
}
/**
 * Records the id in the name field and returns it, so the labels read R1 to R10.
 */
public String setName(String id){
	this.name=id;
	return name;
 
}
}
