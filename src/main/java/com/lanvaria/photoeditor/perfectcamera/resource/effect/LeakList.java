/*
 * Builds a fixed list of ten light-leak entries and serves them through ResourceAdapter by count
 * and index. Each entry has an opacity, an icon and a full image, and both files are loaded from
 * ASSERT locations. All entries are created in the constructor.
 */
package com.lanvaria.photoeditor.perfectcamera.resource.effect;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.adapter.ResourceAdapter;

public class LeakList implements ResourceAdapter{
private List<LeakItem> items=new ArrayList<LeakItem>();
private Context context;
private String name;
public LeakList(Context context){
this.context=context;

// The second argument is the opacity stored on the item, so L1 gets 80 in place of the default
// 100.
items.add(buildItem("L1", 80, "leak/icons/1.png", "leak/images/1.jpg"));
items.add(buildItem("L2", 50, "leak/icons/2.png", "leak/images/2.jpg"));
items.add(buildItem("L3", 50, "leak/icons/3.png", "leak/images/3.jpg"));
items.add(buildItem("L4", 50, "leak/icons/4.png", "leak/images/4.jpg"));
items.add(buildItem("L5", 40, "leak/icons/5.png", "leak/images/5.jpg"));
items.add(buildItem("L6", 60, "leak/icons/6.png", "leak/images/6.jpg"));
items.add(buildItem("L7", 50, "leak/icons/7.png", "leak/images/7.jpg"));
items.add(buildItem("L8", 40, "leak/icons/8.png", "leak/images/8.jpg"));
items.add(buildItem("L9", 40, "leak/icons/9.png", "leak/images/9.jpg"));
items.add(buildItem("L10", 60, "leak/icons/10.png", "leak/images/10.jpg"));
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
 * The icon and the image share a numbered name, the icon under leak/icons and the image under
 * leak/images. The label is the id returned by setName.
 */
protected LeakItem buildItem(String id, int alpha, String assertpath,
		String imagepath) {
	LeakItem item = new LeakItem();
	item.setContext(context);
	item.setName(id);
	item.setOpacity(alpha);
	item.setIconFileName(assertpath);
	item.setIconType(ResourceHelper.LocationType.ASSERT);
	item.setImageFileName(imagepath);
	item.setImageType(ResourceHelper.LocationType.ASSERT);
	item.setShowText(true);
	item.setText(setName(id));
	return item;
}
/**
 * Records the id in the name field and returns it, so the labels read L1 to L10.
 */
public String setName(String id){
	this.name=id;
	return name;
 
}
}
