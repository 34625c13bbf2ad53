/*
 * Builds, once per process, the ordered list of sticker groups that the adapters and the toolbar
 * show. Eight built-in asset groups come first. Each enabled entry of the saved stickerconfig JSON
 * then becomes an online group inserted at index 4. Names are compared with the config saved last
 * time to count new groups, the counts are saved for StickerAdapter's badge, and the current
 * config replaces the old one, so a group counts as new only on the first build after it appears.
 */
package com.miribex.libsticker.sticker2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.cyvirix.lib.resource.ResourceHelper;
import org.cyvirix.lib.resource.adapter.ResourceAdapter;
import org.cyvirix.lib.util.PreferencesUtil;

public class StickerGroupManager implements ResourceAdapter {
    /**
     * Created by the first getInstance call and reused after that; its context is whichever one
     * that first call passed.
     */
    private static StickerGroupManager instance;
    private Context context;
    private List<AssetBitmapSticker> groups;

    @Override
    public ResourceHelper getRes(int position) {
        return getGroup(position);
    }

    private StickerGroupManager(Context context) {
        this.context = context;
        this.groups = new ArrayList<AssetBitmapSticker>();
        this.groups.add(createAssetGroup("emoji", "sticker/group/emoji_one.png",
                "sticker/group/emoji_one_select.png"));
        this.groups.add(createAssetGroup("heart", "sticker/group/emoji_two.png",
                "sticker/group/emoji_two_select.png"));
        this.groups.add(createAssetGroup("gesture", "sticker/group/emoji_three.png",
                "sticker/group/emoji_three_select.png"));
        this.groups.add(createAssetGroup("symbol", "sticker/group/emoji_four.png",
                "sticker/group/emoji_four_select.png"));
        this.groups.add(createAssetGroup("face", "sticker/group/emoji_five.png",
                "sticker/group/emoji_five_select.png"));
        this.groups.add(createAssetGroup("animal", "sticker/group/emoji_six.png",
                "sticker/group/emoji_six_select.png"));
        this.groups.add(createAssetGroup("popular", "sticker/group/popular.png",
                "sticker/group/popular.png"));
        this.groups.add(createAssetGroup("tag", "sticker/group/tag_one.png",
                "sticker/group/tag_one.png"));


        //老版本的配置
        String stickerconfigold = PreferencesUtil.get(this.context, "config", "stickerconfigold");
        // Stays null when there is no old config or it fails to parse, and then every enabled
        // online group counts as new.
        JSONArray stickerconfigoldarry = null;
        if (stickerconfigold != null) {
            try {
                JSONObject obj = new JSONObject(stickerconfigold);
                stickerconfigoldarry = obj.getJSONArray("data");
            } catch (Exception e) {

            }
        }


        //新的配置
        String stickerconfig = PreferencesUtil.get(this.context, "config", "stickerconfig");
        int newGroupCount = 0;
        int newImageViewCount = 0;
        // A parse error stops the loop but keeps the groups and counts gathered before it.
        if (stickerconfig != null) {
            try {
                JSONObject obj = new JSONObject(stickerconfig);
                JSONArray arr = obj.getJSONArray("data");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject contentJsonObj = arr.getJSONObject(i);
                    // Entries whose content_backup_1 is 0 are skipped and counted nowhere.
                    if (contentJsonObj.getInt("content_backup_1") != 0) {

                        String content_name = contentJsonObj.getString("content_name");
                        String content_icon = contentJsonObj.getString("content_icon");

                        if (stickerconfigoldarry != null) {

                            String content_name_old = null;
                            // After this loop content_name_old holds the matching name, or the
                            // last old name if none matched, or null if the old array is empty, so
                            // the check below tells whether this group existed before.
                            for (int j = 0; j < stickerconfigoldarry.length(); j++) {
                                JSONObject obj_old = stickerconfigoldarry.getJSONObject(j);
                                content_name_old = obj_old.getString("content_name");
                                if (content_name.equals(content_name_old)) {
                                    break;
                                }
                            }
                            if (content_name.equals(content_name_old)) {
                                newGroupCount++;
                                // Inserting at 4 puts each online group before the built-ins from
                                // index 4 onward and before the online groups added earlier, so
                                // the last config entry shows first: enabled A then C ends as C at
                                // 4, A at 5, face at 6.
                                this.groups.add(4, createOnlineGroup(content_name, content_icon, content_icon));
                            } else {
                                // A name missing from the old config also counts toward
                                // newImageViewCount, which drives the badge.
                                newGroupCount++;
                                newImageViewCount++;
                                this.groups.add(4, createOnlineGroup(content_name, content_icon, content_icon));
                            }
                        } else {
                            newGroupCount++;
                            newImageViewCount++;
                            this.groups.add(4, createOnlineGroup(content_name, content_icon, content_icon));
                        }
                    }
                }
            } catch (Exception e) {
            }
        }


        //缓存数据
        PreferencesUtil.remove(this.context, "config", "newGroupCount");
        PreferencesUtil.save(this.context, "config", "newGroupCount", newGroupCount + "");

        // Saved as a decimal string that StickerAdapter parses back with Integer.parseInt.
        PreferencesUtil.save(this.context, "config", "newImageViewCount", newImageViewCount + "");

        PreferencesUtil.remove(this.context, "config", "stickerconfigold");
        // The current config becomes the baseline that the next build compares against.
        PreferencesUtil.save(this.context, "config", "stickerconfigold", stickerconfig);
    }

    /**
     * The first call builds the list, reading and rewriting the preferences; later calls return
     * the same object and do not reread the config.
     */
    public static StickerGroupManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new StickerGroupManager(ctx);
        }
        return instance;
    }

    @Override
    public int getCount() {
        return groups != null ? groups.size() : 0;
    }

    public AssetBitmapSticker getGroup(int index) {
        // Returns null for an empty list; an index outside the list throws from List.get.
        return groups != null && groups.size() > 0 ? groups.get(index) : null;
    }

    /**
     * Both paths are asset paths, and the group's image type is ASSERT.
     */
    protected AssetBitmapSticker createAssetGroup(String name, String path, String originPath) {
        AssetBitmapSticker group = new AssetBitmapSticker();
        group.setContext(context);
        group.setName(name);
        group.setIconFileName(path);
        group.setImageType(ResourceHelper.ResourceType.ASSERT);
        group.setImageFileName(originPath);
        return group;
    }

    protected AssetBitmapSticker createOnlineGroup(String name, String path, String originPath) {
        AssetBitmapSticker group = new AssetBitmapSticker();
        group.setContext(context);
        group.setName(name);
        group.setIconFileName(path);
        // Online groups differ only by the ONLINE image type; the constructor passes content_icon
        // as both the icon and the image.
        group.setImageType(ResourceHelper.ResourceType.ONLINE);
        group.setImageFileName(originPath);
        return group;
    }
}
