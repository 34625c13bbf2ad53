/*
 * Supplies a fixed list of fifteen asset-backed filter resources to a resource manager through
 * getCount and getRes, each pairing a shown name with an icon file and a GPU filter type. A copy
 * of the initial order is kept so moveToFront can look a name up there and insert the match at the
 * head of the served list.
 */
package meltavik.best.libpipcamera.widget.filterbar;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.instafilter.resource.FilterResource;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.manager.ResourceAdapter;

/**
 * 描述:滤镜资源提供者
 */
public class FilterResourceProvider implements ResourceAdapter {

    private List<FilterResource> filterList = new ArrayList<>();
    /**
     * Holds the same resource objects as filterList in their initial order; later changes to
     * filterList do not alter it.
     */
    private List<FilterResource> backupList = new ArrayList<>();
    private Context context;

    public FilterResourceProvider(Context context) {
        this.context = context;
        filterList.clear();
        // The shown name and the icon file name differ for some entries, so renaming a filter does
        // not change which icon it loads.
        filterList.add(createFilter("Original", "filter/icon/Original.png", GPUFilterType.NOFILTER));
        filterList.add(createFilter("Grace", "filter/icon/Suri.png", GPUFilterType.SURI));
        filterList.add(createFilter("Judy", "filter/icon/Alsa.png", GPUFilterType.ALSA));
        filterList.add(createFilter("Taylor", "filter/icon/Taylor.png", GPUFilterType.TAYLOR));
        filterList.add(createFilter("Sophia", "filter/icon/Sophia.png", GPUFilterType.SOPHIA));
        filterList.add(createFilter("Monroe", "filter/icon/Monroe.png", GPUFilterType.MONROE));
        filterList.add(createFilter("Shirley", "filter/icon/Shirley.png", GPUFilterType.SHIRLEY));
        filterList.add(createFilter("Garbo", "filter/icon/Garbo.png", GPUFilterType.GARBO));
        filterList.add(createFilter("Vivien", "filter/icon/Vivien.png", GPUFilterType.VIVIEN));
        filterList.add(createFilter("Audrey", "filter/icon/Audrey.png", GPUFilterType.AUDREY));
        filterList.add(createFilter("Hepburn", "filter/icon/Hepburn.png", GPUFilterType.HEPBURN));
        filterList.add(createFilter("Joan", "filter/icon/Miho.png", GPUFilterType.MIHO));
        filterList.add(createFilter("Marlene", "filter/icon/Liliane.png", GPUFilterType.LILIANE));
        filterList.add(createFilter("Ingrid", "filter/icon/Ingrid.png", GPUFilterType.INGRID));
        filterList.add(createFilter("Betty", "filter/icon/Betty.png", GPUFilterType.BETTY));
        backupList = (List<FilterResource>) ((ArrayList<FilterResource>) filterList).clone();
    }

    /**
     * 创建一个滤镜资源
     *
     * @param filterName  滤镜名字
     * @param iconUrl     图标
     * @param gpuFilterType 滤镜类型handle
     */
    protected FilterResource createFilter(String filterName, String iconUrl, GPUFilterType gpuFilterType) {
        FilterResource res = new FilterResource();
        res.setContext(context);
        res.setName(filterName);
        res.setIconFileName(iconUrl);
        // Icons come from packaged files such as filter/icon/Suri.png, marked with the ASSERT
        // location type.
        res.setIconType(ResourceHelper.LocationType.ASSERT);
        res.setFilterType(gpuFilterType);
        // The shown text is the filter name and is enabled so list rows display it.
        res.setShowTextEnabled(true);
        res.setShowText(filterName);
        return res;
    }

    /**
     * Inserts rather than moves: for "Taylor", index 3 of the backup list matches and filterList
     * becomes Taylor, Original, Grace, Judy, Taylor, and so on, 16 entries with every later index
     * shifted by one; repeated calls keep adding.
     */
    public void moveToFront(String filterName) {
        int index = 0;
        for (index = 0; index < backupList.size(); index++) {
            if (backupList.get(index).getName().equals(filterName)) {
                break;
            }
        }
        filterList.add(0, backupList.get(index));
    }


    /**
     * Count and indexes follow filterList, including entries added by moveToFront.
     */
    @Override
    public int getCount() {
        return filterList.size();
    }

    @Override
    public ResourceHelper getRes(int i) {
        return filterList.get(i);
    }
}
