package com.lanvaria.photoeditor.perfectcamera.background;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.c;
import org.cyvirix.lib.resource.d;
import org.cyvirix.lib.resource.b.a;

/**
 * Fixed list of background resources; insertion order is the position order.
 */
public class BackgroundList implements a {
    List<c> resources = new ArrayList<c>();

    /**
     * Each entry uses the same file for thumbnail and content, so position 0 is "01" with
     * bg/01.png.
     */
    public BackgroundList() {
        resources.add(createRes("01", c.a.TITLE, "bg/01.png",
                "bg/01.png"));
        resources.add(createRes("02", c.a.TITLE, "bg/02.png",
                "bg/02.png"));
        resources.add(createRes("03", c.a.TITLE, "bg/03.png",
                "bg/03.png"));
        resources.add(createRes("04", c.a.TITLE, "bg/04.png",
                "bg/04.png"));
        resources.add(createRes("05", c.a.TITLE, "bg/03.png",
                "bg/03.png"));
        resources.add(createRes("06", c.a.TITLE, "bg/04.png",
                "bg/04.png"));


    }

    /**
     * Both the thumbnail and the content are marked ASSERT, so each path is read from that source.
     */
    protected c createRes(String uniquename, c.a category,
                          String thumb, String content) {
        c res = new c();
        res.a_(uniquename);
        res.l(thumb);
        res.c(d.a.ASSERT);
        res.j(content);
        res.b(d.a.ASSERT);
        res.a(category);
        return res;
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public d getRes(int position) {
        return resources.get(position);
    }

}
