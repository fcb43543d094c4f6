package app.jalnenia.timeline.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

import dalvik.system.DexFile;

/**
 * The app's dex on the JVM: the classes of the class path's directories (target/classes holds the app's classes and its
 * AARs', as an APK's dex does). ARouter lists it to find the route tables its processor generated.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static List<String> classNames;

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(classNames());
    }

    @Implementation
    protected void close() {
    }

    private static synchronized List<String> classNames() {
        if (classNames == null) {
            List<String> names = new ArrayList<>();
            try {
                Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources("");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if (!"file".equals(root.getProtocol())) continue;
                    Path dir = new File(root.toURI()).toPath();
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                            String name = dir.relativize(p).toString();
                            names.add(name.substring(0, name.length() - 6).replace(File.separatorChar, '.'));
                        });
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            classNames = names;
        }
        return classNames;
    }
}
