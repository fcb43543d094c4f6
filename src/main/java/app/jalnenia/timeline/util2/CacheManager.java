/*
 * Clears and measures the image cache kept by Glide. clearCache empties Glide's disk cache, then
 * its memory cache, then deletes what remains under the cache directory's image_manager_disk_cache
 * folder. getCacheSize walks that same folder, sums the file lengths and turns the total into a
 * short text with a unit. Glide calls that are not allowed on the main thread, or only allowed
 * there, are routed by checking whether the caller is on the main looper.
 */
package app.jalnenia.timeline.util2;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * 清除缓存
 *
 */
public class CacheManager {
    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static CacheManager instance = null;


    /**
     * 清除所有缓存数据
     *
     * @param context context
     */
    public void clearCache(Context context) {
        // 清除Glide磁盘缓存
        clearGlideDiskCache(context);
        // 清除Glide内存缓存
        clearGlideMemory(context);
        deleteRecursively(context.getCacheDir() + "/image_manager_disk_cache", true);
    }

    /**
     * 清除Glide磁盘缓存
     *
     * @param context context
     */
    public void clearGlideDiskCache(final Context context) {
        try {
            // Glide's disk clear must not run on the main thread. On the main looper it is moved
            // to a new thread and this method returns at once; on any other thread it runs and
            // blocks here.
            if (Looper.myLooper() == Looper.getMainLooper()) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除Glide内存缓存
     *
     * @param context context
     */
    public void clearGlideMemory(Context context) {
        try {
            // Glide's memory clear must run on the main thread, so a call from any other thread
            // does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteRecursively(String filePath, boolean keepRootDirectory) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        try {
            File file = new File(filePath);

            // Children are removed first so the directory can be empty by the time its own
            // deletion is tried below.
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deleteRecursively(child.getAbsolutePath(), true);
                }
            }

            // With the flag false the path itself is kept. A directory that still lists children,
            // such as one holding a file that could not be deleted, is left in place.
            if (keepRootDirectory) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    int count = file.listFiles().length;
                    if (count == 0) {
                        file.delete();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCacheSize(Context context) {
        try {
            // 单位 b
            long size = getFolderSize(new File(context.getCacheDir() + "/image_manager_disk_cache"));
            // The size is in bytes, and any exception gives an empty string instead.
            return formatSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取文件夹的大小
     *
     * @param folder 文件夹 事先保证是文件夹
     * @return size (单位: B)
     */
    private long getFolderSize(File folder) {
        // If folder is not a directory, listFiles returns null and the loop throws. The catch then
        // returns what was summed so far, here 0.
        long size = 0;
        try {
            /* 遍历整个文件夹, 当为folder时递归调用, 为file时累加 */
            for (File child : folder.listFiles()) {
                size += child.isDirectory() ?
                        getFolderSize(child) : child.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化文件大小 (结果保留 1 位小数, 四舍五入)
     *
     * @param size 文件 size
     */
    private static String formatSize(double size) {
        String fileSize;
        final double THRESHOLD = 1024.0;
        // Each step divides by 1024, and the first unit whose next quotient is below 1 is used,
        // rounded half up to one decimal. For example, 1536 gives "1.5KB", 5242880 gives "5.0MB",
        // and 512 prints as the double "512.0B".
        double kb = size / THRESHOLD;
        if (kb < 1) {
            fileSize = size + "B";
        } else {
            double mb = kb / THRESHOLD;
            if (mb < 1) {
                BigDecimal temp = new BigDecimal(Double.toString(kb));
                fileSize = temp.setScale(1, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "KB";
            } else {
                double gb = mb / THRESHOLD;
                if (gb < 1) {
                    BigDecimal temp = new BigDecimal(Double.toString(mb));
                    fileSize = temp.setScale(1, BigDecimal.ROUND_HALF_UP)
                            .toPlainString() + "MB";
                } else {
                    double tb = gb / THRESHOLD;
                    if (tb < 1) {
                        BigDecimal temp = new BigDecimal(Double.toString(gb));
                        fileSize = temp.setScale(1, BigDecimal.ROUND_HALF_UP)
                                .toPlainString() + "GB";
                    } else {
                        BigDecimal temp = new BigDecimal(tb);
                        fileSize = temp.setScale(1, BigDecimal.ROUND_HALF_UP)
                                .toPlainString() + "TB";
                    }
                }
            }
        }
        return fileSize;
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

}
