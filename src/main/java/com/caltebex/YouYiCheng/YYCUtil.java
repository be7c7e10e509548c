/*
 * Reads bundled app assets through the Unity player's current activity, either into a byte array
 * or only checking that a file opens. Both methods return null or false instead of throwing when
 * no activity is set or opening fails.
 */
package com.caltebex.YouYiCheng;

import android.app.Activity;
import android.content.res.AssetManager;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class YYCUtil
{
    /**
     * 读取资源文件数据
     */
    public static byte[] readAsset(String filename) {

        // Assets come from the activity's AssetManager, so nothing can be read before Unity sets
        // the current activity.
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        AssetManager assetManager = activity.getAssets();
        try {
            InputStream in = assetManager.open(filename);
            int len;
            // Copies in 1024-byte chunks until read returns -1; only len bytes are written, so a
            // short last chunk adds no stale bytes.
            while ((len = in.read(buffer))!=-1){
                out.write(buffer,0,len);
            }
            out.close();
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isAssetExist(String filename){
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            return false;
        }
        AssetManager assetManager = activity.getAssets();
        try {
            // Opening and at once closing the stream is the existence check; a missing file throws
            // IOException and gives false.
            assetManager.open(filename).close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
