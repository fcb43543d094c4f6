/*
 * Stacks bitmaps top to bottom into one new ARGB_8888 bitmap, centering each one horizontally, and
 * can cap the result height at the GPU's maximum texture size. mergeVertically is the plain entry
 * point, with no recycling and a transparent background. mergeVerticallyWithOptions measures in
 * one pass, allocates, then draws in a second pass. getMaxTextureSize queries OpenGL ES through a
 * throwaway EGL context.
 */
package app.jalnenia.timeline.util2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES10;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * 位图相关工具类
 */
public final class BitmapUtils {

    public static Bitmap mergeVertically(int verticalGap, boolean ignoreMaxBetmapSize, Bitmap... bitmaps) {
        return mergeVerticallyWithOptions(false, ignoreMaxBetmapSize, verticalGap, 0, bitmaps);
    }

    public static Bitmap mergeVerticallyWithOptions(boolean recycleOrigin, boolean ignoreMaxBitmapSize, int verticalSpace,
                                                    int backgroundColor, Bitmap... bitmaps) {
        // First pass: the width is the widest non-null bitmap. The height is the sum of heights
        // plus verticalSpace after each non-null entry, except the entry at the last array index.
        // Example: heights 50 and 30, widths 100 and 60 and gap 10 give a 100 by 90 bitmap.
        int maxWidth = 0, totalHeight = 0;
        final int size = bitmaps.length;
        for (int i = 0; i < size; i++) {
            Bitmap bitmap = bitmaps[i];
            if (bitmap == null) continue;
            totalHeight += bitmap.getHeight();
            if (i < size - 1) {
                totalHeight += verticalSpace;
            }
            if (bitmap.getWidth() > maxWidth) {
                maxWidth = bitmap.getWidth();
            }
        }
        // 边界条件
        if (maxWidth == 0 || totalHeight == 0) return null;
        int maxTextureSize;
        if (!ignoreMaxBitmapSize && (maxTextureSize = getMaxTextureSize()) > 0) {
            // Clamping only shortens the canvas, so bitmaps that fall below the cap are drawn past
            // the edge and cut off. A reported size of 0 leaves the height uncapped.
            totalHeight = Math.min(maxTextureSize, totalHeight);
        }
        // 创建位图
        Bitmap mergedBitmap = Bitmap.createBitmap(maxWidth, totalHeight, Bitmap.Config.ARGB_8888);
        // 绘制背景
        Canvas canvas = new Canvas(mergedBitmap);
        canvas.drawColor(backgroundColor);
        int currentHeight = 0;
        for (int i = 0; i < size; i++) {
            Bitmap bitmap = bitmaps[i];
            if (bitmap == null) continue;
            // The x offset centers narrower bitmaps: in the example, the 60-wide bitmap is drawn
            // at x 20 and y 60.
            canvas.drawBitmap(bitmap, (maxWidth - bitmap.getWidth()) / 2, currentHeight, null);
            currentHeight += bitmap.getHeight();
            if (i < size - 1) {
                currentHeight += verticalSpace;
            }
            if (recycleOrigin) {
                // With recycleOrigin true, the caller's bitmaps can no longer be used once they
                // are drawn.
                bitmap.recycle();
            }
        }
        return mergedBitmap;
    }

    /**
     * 获取GPU支持的最大纹理尺寸
     */
    public static int getMaxTextureSize() {
        // Each call sets up EGL from scratch. It initializes the display, picks one pbuffer config
        // and makes a 64 by 64 pbuffer context current. It then reads GL_MAX_TEXTURE_SIZE and
        // releases and terminates everything in reverse order.
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGLConfig[] configs = new EGLConfig[1];
        int[] configsNum = new int[1];
        egl.eglInitialize(dpy, version);
        int[] configSpec = {
                12351, 12430, // EGL_COLOR_BUFFER_TYPE, EGL_RGB_BUFFER
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };
        egl.eglChooseConfig(dpy, configSpec, configs, 1, configsNum);
        int numConfig = configsNum[0];
        EGLConfig config = configs[0];
        int[] surfAttr = {EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE};
        EGLSurface surf = egl.eglCreatePbufferSurface(dpy, config, surfAttr);
        final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        int[] ctxAttrib = {EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE};
        EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, ctxAttrib);
        egl.eglMakeCurrent(dpy, surf, surf, ctx);
        int[] maxSize = new int[1];
        // glGetIntegerv needs a current GL context, which is why the temporary pbuffer context is
        // made current first.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(dpy, surf);
        egl.eglDestroyContext(dpy, ctx);
        egl.eglTerminate(dpy);
        return maxSize[0];
    }
}
