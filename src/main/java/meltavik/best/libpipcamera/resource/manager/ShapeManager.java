/*
 * Holds the single list of picture-in-picture shape resources and serves it by index through
 * ResourceManager. The list is filled on creation and again whenever a listener is set. A listener
 * gets the emptied list to fill, and the built-in set is used when there is no listener or when it
 * leaves the list empty. getShapes returns that same list object, so holders of it see every later
 * reload.
 */
package meltavik.best.libpipcamera.resource.manager;

import android.content.Context;

import meltavik.best.libpipcamera.resource.PipResource;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.manager.ResourceManager;

public class ShapeManager implements ResourceManager {

    private List<PipResource> shapes = new ArrayList<PipResource>();

    /**
     * One instance for the process; the constructor does not use the context, and the context
     * passed to any later getInstance call is ignored.
     */
    private static ShapeManager instance;
    private ShapeListener listener;

    private ShapeManager(Context context) {
        reload();
    }

    /**
     * Replacing the listener refills the list at once, so the new listener is called before this
     * method returns. Passing null restores the built-in set.
     */
    public void setListener(ShapeListener listener) {
        this.listener = listener;
        reload();
    }

    public static ShapeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShapeManager(context);
        }
        return instance;
    }

    private void reload() {
        shapes.clear();
        // The listener fills the shared list in place; it is handed the list right after clearing,
        // so it starts empty.
        if (listener != null) {
            listener.onShapesLoaded(shapes);

            // If no shape set by listener, use default shape set.
            if (shapes == null || shapes.size() == 0) {
                loadDefaultShapes();
            }
            return;
        }

        loadDefaultShapes();
    }

    /**
     * Appends the 29 built-in entries in this fixed order, so index 0 of getRes is shapeOri.
     * Callers clear the list first, so the built-in set is never doubled. Each entry has an icon
     * path, an overlay path, a mask path and four numbers.
     */
    private void loadDefaultShapes() {
        shapes.add(createShape("shapeOri","pip/pipicon_ori.png","pip/pip_overlayori.png","pip/pip_maskori.png",0.0f,0.0f,612.0f,612.0f));
        shapes.add(createShape("shape0","pip/pipicon_0.png","pip/pip_overlay0.png","pip/pip_mask0.png",51.0f,41.0f,407.0f,570.0f));
        shapes.add(createShape("shape1","pip/pipicon_1.png","pip/pip_overlay1.png","pip/pip_mask1.png",159.0f,135.0f,612.0f,601.0f));
        shapes.add(createShape("shape2","pip/pipicon_2.png","pip/pip_overlay2.png","pip/pip_mask2.png",0.0f,130.0f,434.0f,582.0f));
        shapes.add(createShape("shape3","pip/pipicon_3.png","pip/pip_overlay3.png","pip/pip_mask3.png",69.0f,160.0f,293.0f,412.0f));
        shapes.add(createShape("shape4","pip/pipicon_4.png","pip/pip_overlay4.png","pip/pip_mask4.png",126.0f,165.0f,485.0f,523.0f));
        shapes.add(createShape("shape5","pip/pipicon_5.png","pip/pip_overlay5.png","pip/pip_mask5.png",28.0f,233.0f,475.0f,610.0f));
        shapes.add(createShape("shape6","pip/pipicon_6.png","pip/pip_overlay6.png","pip/pip_mask6.png",247.0f,217.0f,552.0f,523.0f));
        shapes.add(createShape("shape7","pip/pipicon_7.png","pip/pip_overlay7.png","pip/pip_mask7.png",61.0f,81.0f,363.0f,387.0f));
        shapes.add(createShape("shape8","pip/pipicon_8.png","pip/pip_overlay8.png","pip/pip_mask8.png",221.0f,294.0f,479.0f,454.0f));
        shapes.add(createShape("shape9","pip/pipicon_9.png","pip/pip_overlay9.png","pip/pip_mask9.png",197.0f,326.0f,360.0f,597.0f));
        shapes.add(createShape("shape10","pip/pipicon_10.png","pip/pip_overlay10.png","pip/pip_mask10.png",200.0f,189.0f,484.0f,418.0f));
        shapes.add(createShape("shape11","pip/pipicon_11.png","pip/pip_overlay11.png","pip/pip_mask11.png",241.0f,255.0f,408.0f,428.0f));
        shapes.add(createShape("shape12","pip/pipicon_12.png","pip/pip_overlay12.png","pip/pip_mask12.png",121.0f,322.0f,280.0f,580.0f));
        shapes.add(createShape("shape13","pip/pipicon_13.png","pip/pip_overlay13.png","pip/pip_mask13.png",287.0f,244.0f,540.0f,498.0f));
        shapes.add(createShape("shape14","pip/pipicon_14.png","pip/pip_overlay14.png","pip/pip_mask14.png",324.0f,383.0f,564.0f,611.0f));
        shapes.add(createShape("shape15","pip/pipicon_15.png","pip/pip_overlay15.png","pip/pip_mask15.png",253.0f,122.0f,612.0f,482.0f));
        shapes.add(createShape("shape16","pip/pipicon_16.jpg","pip/pip_overlay16.png","pip/pip_mask16.png",137.0f,77.0f,473.0f,531.0f));
        shapes.add(createShape("shape17","pip/pipicon_17.jpg","pip/pip_overlay17.png","pip/pip_mask17.png",0.0f,155.0f,365.0f,550.0f));
        shapes.add(createShape("shape18","pip/pipicon_18.jpg","pip/pip_overlay18.png","pip/pip_mask18.png",152.0f,295.0f,492.0f,489.0f));
        shapes.add(createShape("shape19","pip/pipicon_19.jpg","pip/pip_overlay19.png","pip/pip_mask19.png",28.0f,143.0f,397.0f,528.0f));
        shapes.add(createShape("shape20","pip/pipicon_20.jpg","pip/pip_overlay20.png","pip/pip_mask20.png",59.0f,61.0f,556.0f,559.0f));
        shapes.add(createShape("shape21","pip/pipicon_21.jpg","pip/pip_overlay21.png","pip/pip_mask21.png",204.0f,184.0f,530.0f,515.0f));
        shapes.add(createShape("shape22","pip/pipicon_22.jpg","pip/pip_overlay22.png","pip/pip_mask22.png",91.0f,241.0f,580.0f,562.0f));
        shapes.add(createShape("shape24","pip/pipicon_24.jpg","pip/pip_overlay24.png","pip/pip_mask24.png",287.0f,109.0f,509.0f,352.0f));
        shapes.add(createShape("shape25","pip/pipicon_25.jpg","pip/pip_overlay25.png","pip/pip_mask25.png",227.0f,205.0f,543.0f,515.0f));
        shapes.add(createShape("shape26","pip/pipicon_26.jpg","pip/pip_overlay26.png","pip/pip_mask26.png",158.0f,94.0f,457.0f,498.0f));
        shapes.add(createShape("shape27","pip/pipicon_27.jpg","pip/pip_overlay27.png","pip/pip_mask27.png",0.0f,44.0f,612.0f,599.0f));
        shapes.add(createShape("shape28","pip/pipicon_28.jpg","pip/pip_overlay28.png","pip/pip_mask28.png",68.0f,99.0f,519.0f,567.0f));
    }

    public List<PipResource> getShapes() {
        return shapes;
    }

    @Override
    public int getCount() {
        return shapes.size();
    }

    /**
     * The index must lie in 0 to getCount() - 1; List.get throws IndexOutOfBoundsException
     * otherwise.
     */
    @Override
    public BaseResource getRes(int index) {
        return shapes.get(index);
    }

    /**
     * Builds one PipResource by passing each of the eight arguments to exactly one setter, paired
     * as written in the body.
     */
    private PipResource createShape(String name, String filePath, String overlayPath, String maskPath, float tapX, float tapY, float width, float height) {
        PipResource shape = new PipResource();
        shape.setName(name);
        shape.setFilePath(filePath);
        shape.setMaskPath(overlayPath);
        shape.setThumbPath(maskPath);
        shape.setWidth(tapX);
        shape.setRotation(width);
        shape.setHeight(tapY);
        shape.setOpacity(height);
        return shape;
    }

    /**
     * Receives the emptied shared list to add shapes to. Assigning a new list to the parameter has
     * no effect, and adding nothing falls back to the built-in set.
     */
    public interface ShapeListener {
        void onShapesLoaded(List<PipResource> shapes);
    }
}
