package com.lanvaria.photoeditor.perfectcamera.lib.repository;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.lanvaria.photoeditor.perfectcamera.common.LeakRes;
import org.cyvirix.lib.resource.c;
import org.cyvirix.lib.resource.d;

/**
 * Sixteen entries: ORI at index 0, then L01 to L15 mapped to leak/images/001.jpg to 015.jpg.
 * Unlike BorderRepository this is not a singleton, so each instance builds its own list.
 */
public class LeakRepository implements org.cyvirix.lib.resource.b.a {

    private List<d> items = new ArrayList<>();
    private Context context;

    public LeakRepository(Context context) {
        this.context = context;
        // Index 0 is the only entry with an empty image path. Every entry here has an empty icon
        // path.
        items.add(createLeak(context,
                "ORI",
                "",
                d.a.ASSERT,
                "",
                d.a.ASSERT));

        // The number in the name matches the file number, for example L01 and 001.jpg. Keep the
        // two aligned when adding entries.
        items.add(createLeak(context,
                "L01",
                "",
                d.a.ASSERT,
                "leak/images/001.jpg",
                d.a.ASSERT));

        items.add(createLeak(context,
                "L02",
                "",
                d.a.ASSERT,
                "leak/images/002.jpg",
                d.a.ASSERT));

        items.add(createLeak(context,
                "L03",
                "",
                d.a.ASSERT,
                "leak/images/003.jpg",
                d.a.ASSERT));

        items.add(createLeak(context,
                "L04",
                "",
                d.a.ASSERT,
                "leak/images/004.jpg",
                d.a.ASSERT));

        items.add(createLeak(context,
                "L05",
                "",
                d.a.ASSERT,
                "leak/images/005.jpg",
                d.a.ASSERT));

        items.add(createLeak(context,
                "L06",
                "",
                d.a.ASSERT,
                "leak/images/006.jpg",
                d.a.ASSERT));

        items.add(createLeak(context,
                "L07",
                "",
                d.a.ASSERT,
                "leak/images/007.jpg",
                d.a.ASSERT));

        items.add(createLeak(context,
                "L08",
                "",
                d.a.ASSERT,
                "leak/images/008.jpg",
                d.a.ASSERT));

        items.add(createLeak(context,
                "L09",
                "",
                d.a.ASSERT,
                "leak/images/009.jpg",
                d.a.ASSERT));

        items.add(createLeak(context,
                "L10",
                "",
                d.a.ASSERT,
                "leak/images/010.jpg",
                d.a.ASSERT));

        items.add(createLeak(context,
                "L11",
                "",
                d.a.ASSERT,
                "leak/images/011.jpg",
                d.a.ASSERT));

        items.add(createLeak(context,
                "L12",
                "",
                d.a.ASSERT,
                "leak/images/012.jpg",
                d.a.ASSERT));

        items.add(createLeak(context,
                "L13",
                "",
                d.a.ASSERT,
                "leak/images/013.jpg",
                d.a.ASSERT));

        items.add(createLeak(context,
                "L14",
                "",
                d.a.ASSERT,
                "leak/images/014.jpg",
                d.a.ASSERT));

        items.add(createLeak(context,
                "L15",
                "",
                d.a.ASSERT,
                "leak/images/015.jpg",
                d.a.ASSERT));
    }

    /**
     * Protected, so a subclass can change how entries are made. The name is passed to both a_ and
     * k, while borders pass a separate tag to k. The path types are taken from the arguments
     * instead of being fixed.
     */
    protected c createLeak(Context context,
                           String name,
                           String iconPath,
                           d.a iconSourceType,
                           String path,
                           d.a pathSourceType) {
        LeakRes leakRes = new LeakRes();
        leakRes.b(context);
        leakRes.a_(name);
        leakRes.l(iconPath);
        leakRes.c(iconSourceType);
        leakRes.j(path);
        leakRes.b(pathSourceType);
        leakRes.b(true);
        leakRes.k(name);
        return leakRes;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public d getRes(int i) {
        return items.get(i);
    }
}
