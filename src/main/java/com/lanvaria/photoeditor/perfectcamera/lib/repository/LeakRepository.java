/*
 * Builds a fixed list of sixteen LeakRes image resources when constructed and serves them by
 * position through the ResourceList interface. The first entry, named ORI, has empty icon and
 * image paths; the other fifteen, L01 to L15, each point to a numbered JPEG under leak/images.
 * Every entry uses the ASSERT location type for icon and image and shows its name as text. Unlike
 * BorderRepository there is no shared instance, so each construction builds a new list.
 */
package com.lanvaria.photoeditor.perfectcamera.lib.repository;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.lanvaria.photoeditor.perfectcamera.common.LeakRes;
import org.cyvirix.lib.resource.FitImageResource;
import org.cyvirix.lib.resource.ImageResource;

public class LeakRepository implements org.cyvirix.lib.resource.b.ResourceList {

    /**
     * Position equals add order: index 0 is ORI, and index n from 1 to 15 is Ln with image
     * leak/images/ followed by n padded to three digits, e.g. index 12 is L12 with 012.jpg.
     */
    private List<ImageResource> items = new ArrayList<>();
    private Context context;

    public LeakRepository(Context context) {
        this.context = context;
        // The icon path is empty for every entry, so only the image path distinguishes them, and
        // ORI leaves even that empty.
        items.add(createLeak(context,
                "ORI",
                "",
                ImageResource.LocationType.ASSERT,
                "",
                ImageResource.LocationType.ASSERT));

        items.add(createLeak(context,
                "L01",
                "",
                ImageResource.LocationType.ASSERT,
                "leak/images/001.jpg",
                ImageResource.LocationType.ASSERT));

        items.add(createLeak(context,
                "L02",
                "",
                ImageResource.LocationType.ASSERT,
                "leak/images/002.jpg",
                ImageResource.LocationType.ASSERT));

        items.add(createLeak(context,
                "L03",
                "",
                ImageResource.LocationType.ASSERT,
                "leak/images/003.jpg",
                ImageResource.LocationType.ASSERT));

        items.add(createLeak(context,
                "L04",
                "",
                ImageResource.LocationType.ASSERT,
                "leak/images/004.jpg",
                ImageResource.LocationType.ASSERT));

        items.add(createLeak(context,
                "L05",
                "",
                ImageResource.LocationType.ASSERT,
                "leak/images/005.jpg",
                ImageResource.LocationType.ASSERT));

        items.add(createLeak(context,
                "L06",
                "",
                ImageResource.LocationType.ASSERT,
                "leak/images/006.jpg",
                ImageResource.LocationType.ASSERT));

        items.add(createLeak(context,
                "L07",
                "",
                ImageResource.LocationType.ASSERT,
                "leak/images/007.jpg",
                ImageResource.LocationType.ASSERT));

        items.add(createLeak(context,
                "L08",
                "",
                ImageResource.LocationType.ASSERT,
                "leak/images/008.jpg",
                ImageResource.LocationType.ASSERT));

        items.add(createLeak(context,
                "L09",
                "",
                ImageResource.LocationType.ASSERT,
                "leak/images/009.jpg",
                ImageResource.LocationType.ASSERT));

        items.add(createLeak(context,
                "L10",
                "",
                ImageResource.LocationType.ASSERT,
                "leak/images/010.jpg",
                ImageResource.LocationType.ASSERT));

        items.add(createLeak(context,
                "L11",
                "",
                ImageResource.LocationType.ASSERT,
                "leak/images/011.jpg",
                ImageResource.LocationType.ASSERT));

        items.add(createLeak(context,
                "L12",
                "",
                ImageResource.LocationType.ASSERT,
                "leak/images/012.jpg",
                ImageResource.LocationType.ASSERT));

        items.add(createLeak(context,
                "L13",
                "",
                ImageResource.LocationType.ASSERT,
                "leak/images/013.jpg",
                ImageResource.LocationType.ASSERT));

        items.add(createLeak(context,
                "L14",
                "",
                ImageResource.LocationType.ASSERT,
                "leak/images/014.jpg",
                ImageResource.LocationType.ASSERT));

        items.add(createLeak(context,
                "L15",
                "",
                ImageResource.LocationType.ASSERT,
                "leak/images/015.jpg",
                ImageResource.LocationType.ASSERT));
    }

    /**
     * Protected and called from the constructor, so a subclass override would run before that
     * subclass's own field initializers, which Java executes only after the super constructor
     * returns. The name is also set as the display text, and the icon and image each keep their
     * own location type argument. Returns the LeakRes typed as FitImageResource, which the list
     * stores as ImageResource.
     */
    protected FitImageResource createLeak(Context context,
                           String name,
                           String iconPath,
                           ImageResource.LocationType iconSourceType,
                           String path,
                           ImageResource.LocationType pathSourceType) {
        LeakRes leakRes = new LeakRes();
        leakRes.setContext(context);
        leakRes.setName(name);
        leakRes.setIconFileName(iconPath);
        leakRes.setIconType(iconSourceType);
        leakRes.setImageFileName(path);
        leakRes.setImageType(pathSourceType);
        leakRes.setShowText(true);
        leakRes.setText(name);
        return leakRes;
    }

    @Override
    public int getCount() {
        // 16 after construction: ORI plus L01 to L15.
        return items.size();
    }

    @Override
    public ImageResource getRes(int i) {
        // Returns the item at that position; an index outside 0 to 15 throws
        // IndexOutOfBoundsException from List.get.
        return items.get(i);
    }
}
