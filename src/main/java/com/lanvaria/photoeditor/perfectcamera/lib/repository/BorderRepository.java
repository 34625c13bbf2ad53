/*
 * Builds a fixed catalogue of sixteen border styles when constructed and serves them by position
 * or by name through the ResourceList interface. Each entry is a ResourceItem made by
 * createBorder, marked as asset-based, with an icon and a tag shown as its label. Ten of them also
 * carry eight edge and corner images plus per-side padding. getInstance keeps one shared instance,
 * while the public constructor can also build independent ones. List order is the add order in the
 * constructor, and that order defines the indices that getRes and getCount expose.
 */
package com.lanvaria.photoeditor.perfectcamera.lib.repository;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.lanvaria.photoeditor.perfectcamera.lib.model.ResourceItem;
import com.lanvaria.photoeditor.perfectcamera.lib.model.SourceType;
import org.cyvirix.lib.resource.ImageResource;

public class BorderRepository implements org.cyvirix.lib.resource.b.ResourceList {

    /**
     * Created on the first getInstance call and kept in this static field; the Context passed on
     * that call is the one stored in every item.
     */
    private static BorderRepository instance = null;

    /**
     * Index in this list is the index callers use: 0 is b00 tagged ORI, 6 is border_black tagged
     * A06, and 15 is b_016 tagged A15.
     */
    List<ResourceItem> borders = new ArrayList<>();

    /**
     * Later calls return the cached instance and ignore their context argument, so a different
     * context never replaces the first one.
     */
    public static BorderRepository getInstance(Context context) {
        if (instance == null) {
            instance = new BorderRepository(context);
        }
        return instance;
    }

    /**
     * Each call builds sixteen new items; an instance created directly is not the one getInstance
     * returns.
     */
    public BorderRepository(Context context) {
        // The first six entries, tagged ORI and A01 to A05, pass empty strings for all eight piece
        // paths and zero padding, so only their name, icon and tag differ.
        ResourceItem resourceItem1 = createBorder(context,
                "b00",
                "sizeborder/border00/icon.png",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0, 0, 0, 0,
                "ORI");

        borders.add(resourceItem1);

        ResourceItem resourceItem2 = createBorder(context,
                "border_shadow",
                "sizeborder/border_shadow/icon.png",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0, 0, 0, 0,
                "A01");

        borders.add(resourceItem2);

        ResourceItem resourceItem3 = createBorder(context,
                "border_overlay1",
                "sizeborder/border_overlay1/icon.png",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0, 0, 0, 0,
                "A02");

        borders.add(resourceItem3);

        ResourceItem resourceItem4 = createBorder(context,
                "border_overlay2",
                "sizeborder/border_overlay2/icon.png",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0, 0, 0, 0,
                "A03");

        borders.add(resourceItem4);

        ResourceItem resourceItem5 = createBorder(context,
                "border_overlay3",
                "sizeborder/border_overlay3/icon.png",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0, 0, 0, 0,
                "A04");

        borders.add(resourceItem5);

        ResourceItem resourceItem6 = createBorder(context,
                "border_feather",
                "sizeborder/border_feather/icon.png",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0, 0, 0, 0,
                "A05");

        borders.add(resourceItem6);

        // From here every entry takes its eight pieces from one folder using the file names l, r,
        // t, b, l-t, r-t, l-b and r-b, in the argument order createBorder expects.
        ResourceItem resourceItem7 = createBorder(context,
                "border_black",
                "sizeborder/border_black/icon.png",
                "sizeborder/border_black/l.png",
                "sizeborder/border_black/r.png",
                "sizeborder/border_black/t.png",
                "sizeborder/border_black/b.png",
                "sizeborder/border_black/l-t.png",
                "sizeborder/border_black/r-t.png",
                "sizeborder/border_black/l-b.png",
                "sizeborder/border_black/r-b.png",
                8, 8, 8, 8,
                "A06");

        borders.add(resourceItem7);

        ResourceItem resourceItem8 = createBorder(context,
                "border_white",
                "sizeborder/border_white/icon.png",
                "sizeborder/border_white/l.png",
                "sizeborder/border_white/r.png",
                "sizeborder/border_white/t.png",
                "sizeborder/border_white/b.png",
                "sizeborder/border_white/l-t.png",
                "sizeborder/border_white/r-t.png",
                "sizeborder/border_white/l-b.png",
                "sizeborder/border_white/r-b.png",
                8, 8, 8, 8,
                "A07");

        borders.add(resourceItem8);

        ResourceItem resourceItem9 = createBorder(context,
                "b_013",
                "sizeborder/border013/icon.png",
                "sizeborder/border013/l.png",
                "sizeborder/border013/r.png",
                "sizeborder/border013/t.png",
                "sizeborder/border013/b.png",
                "sizeborder/border013/l-t.png",
                "sizeborder/border013/r-t.png",
                "sizeborder/border013/l-b.png",
                "sizeborder/border013/r-b.png",
                8, 8, 8, 8,
                "A08");

        borders.add(resourceItem9);

        ResourceItem resourceItem10 = createBorder(context,
                "b_05",
                "sizeborder/border05/icon.png",
                "sizeborder/border05/l.png",
                "sizeborder/border05/r.png",
                "sizeborder/border05/t.png",
                "sizeborder/border05/b.png",
                "sizeborder/border05/l-t.png",
                "sizeborder/border05/r-t.png",
                "sizeborder/border05/l-b.png",
                "sizeborder/border05/r-b.png",
                8, 8, 8, 8,
                "A09");

        borders.add(resourceItem10);

        ResourceItem resourceItem11 = createBorder(context,
                "b_002",
                "sizeborder/border002/icon.png",
                "sizeborder/border002/l.png",
                "sizeborder/border002/r.png",
                "sizeborder/border002/t.png",
                "sizeborder/border002/b.png",
                "sizeborder/border002/l-t.png",
                "sizeborder/border002/r-t.png",
                "sizeborder/border002/l-b.png",
                "sizeborder/border002/r-b.png",
                8, 8, 8, 8,
                "A10");

        borders.add(resourceItem11);

        ResourceItem resourceItem12 = createBorder(context,
                "b_01",
                "sizeborder/border01/icon.png",
                "sizeborder/border01/l.png",
                "sizeborder/border01/r.png",
                "sizeborder/border01/t.png",
                "sizeborder/border01/b.png",
                "sizeborder/border01/l-t.png",
                "sizeborder/border01/r-t.png",
                "sizeborder/border01/l-b.png",
                "sizeborder/border01/r-b.png",
                8, 8, 8, 8,
                "A11");

        borders.add(resourceItem12);

        ResourceItem resourceItem13 = createBorder(context,
                "b_004",
                "sizeborder/border004/icon.png",
                "sizeborder/border004/l.png",
                "sizeborder/border004/r.png",
                "sizeborder/border004/t.png",
                "sizeborder/border004/b.png",
                "sizeborder/border004/l-t.png",
                "sizeborder/border004/r-t.png",
                "sizeborder/border004/l-b.png",
                "sizeborder/border004/r-b.png",
                8, 8, 8, 8,
                "A12");

        borders.add(resourceItem13);

        ResourceItem resourceItem14 = createBorder(context,
                "b_015",
                "sizeborder/border015/icon.png",
                "sizeborder/border015/l.png",
                "sizeborder/border015/r.png",
                "sizeborder/border015/t.png",
                "sizeborder/border015/b.png",
                "sizeborder/border015/l-t.png",
                "sizeborder/border015/r-t.png",
                "sizeborder/border015/l-b.png",
                "sizeborder/border015/r-b.png",
                8, 8, 8, 8,
                "A13");

        borders.add(resourceItem14);

        // b_009 is the only entry with padding 18 on each side; the other framed borders use 8.
        ResourceItem resourceItem15 = createBorder(context,
                "b_009",
                "sizeborder/border009/icon.png",
                "sizeborder/border009/l.png",
                "sizeborder/border009/r.png",
                "sizeborder/border009/t.png",
                "sizeborder/border009/b.png",
                "sizeborder/border009/l-t.png",
                "sizeborder/border009/r-t.png",
                "sizeborder/border009/l-b.png",
                "sizeborder/border009/r-b.png",
                18, 18, 18, 18,
                "A14");

        borders.add(resourceItem15);

        ResourceItem resourceItem16 = createBorder(context,
                "b_016",
                "sizeborder/border016/icon.png",
                "sizeborder/border016/l.png",
                "sizeborder/border016/r.png",
                "sizeborder/border016/t.png",
                "sizeborder/border016/b.png",
                "sizeborder/border016/l-t.png",
                "sizeborder/border016/r-t.png",
                "sizeborder/border016/l-b.png",
                "sizeborder/border016/r-b.png",
                8, 8, 8, 8,
                "A15");

        // Sixteenth and last entry, so getCount returns 16 and valid indices run from 0 to 15.
        borders.add(resourceItem16);
    }

    /**
     * Path parameters go left, right, top, bottom, then the corners top-left, top-right,
     * bottom-left, bottom-right. Paddings go left, top, right, bottom instead. Because all paths
     * are plain strings and all paddings plain ints, the compiler does not catch arguments swapped
     * within either group. The tag becomes the item's text label.
     */
    private ResourceItem createBorder(Context context,
                                      String name,
                                      String iconPath,
                                      String leftPath,
                                      String rightPath,
                                      String topPath,
                                      String bottomPath,
                                      String topLeftPath,
                                      String topRightPath,
                                      String bottomLeftPath,
                                      String bottomRightPath,
                                      int paddingLeft,
                                      int paddingTop,
                                      int paddingRight,
                                      int paddingBottom,
                                      String tag) {

        ResourceItem resourceItem = new ResourceItem(context);
        // The same context goes both into the ResourceItem constructor and into the setter
        // inherited from the resource base class.
        resourceItem.setContext(context);
        // Fixed to ASSET, along with the two ImageResource.LocationType.ASSERT calls. Every border built here uses that
        // value, whatever its paths.
        resourceItem.setSourceType(SourceType.ASSET);
        // The name is the key findByName matches; each entry built in the constructor has a
        // distinct name.
        resourceItem.setName(name);
        resourceItem.setIconFileName(iconPath);
        resourceItem.setIconType(ImageResource.LocationType.ASSERT);
        resourceItem.setImageType(ImageResource.LocationType.ASSERT);
        resourceItem.setLeftPath(leftPath);
        resourceItem.setRightPath(rightPath);
        resourceItem.setTopPath(topPath);
        resourceItem.setBottomPath(bottomPath);
        resourceItem.setTopLeftPath(topLeftPath);
        resourceItem.setTopRightPath(topRightPath);
        resourceItem.setBottomLeftPath(bottomLeftPath);
        resourceItem.setBottomRightPath(bottomRightPath);
        resourceItem.setPaddingLeft(paddingLeft);
        resourceItem.setPaddingTop(paddingTop);
        resourceItem.setPaddingRight(paddingRight);
        resourceItem.setPaddingBottom(paddingBottom);
        // The tag is stored as the item's text with show-text set to true, so border_black carries
        // A06.
        resourceItem.setText(tag);
        resourceItem.setShowText(true);

        // Returns a fully populated item; the caller adds it to the list.
        return resourceItem;
    }

    @Override
    public int getCount() {
        // 16 after construction, since this class fills the list only in its constructor.
        return borders.size();
    }

    @Override
    public ImageResource getRes(int i) {
        // Returns the item at that list position; an index outside 0 to getCount()-1 throws
        // IndexOutOfBoundsException from List.get.
        return borders.get(i);
    }

    /**
     * Linear scan in list order that returns the first item whose name equals the argument
     * exactly, case included, since compareTo returns 0 only for equal strings. It returns null
     * when nothing matches: "border_white" gives the item at index 7, while "Border_White" gives
     * null. A null argument makes compareTo throw NullPointerException.
     */
    public ImageResource findByName(String name) {
        for (int i = 0; i < borders.size(); i++) {
            ImageResource backRet = borders.get(i);
            if (backRet.getName().compareTo(name) == 0) {
                return backRet;
            }
        }
        return null;
    }
}
