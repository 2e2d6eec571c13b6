/*
 * Rewrites class references inside each jar named on the command line and writes the result back
 * over the same file. Every entry of a jar is read whole. Class files go through a ClassReader,
 * then a ClassRemapper that sends each internal name through REMAPPER, then a ClassWriter; all
 * other entries are copied unchanged. The new archive is built in memory and replaces the input
 * only after the zip streams are closed. NAMES is filled once in the static block and only read
 * afterwards.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Rewrites the support-library names in the given classes.jar files to their AndroidX names, as
 * Android's Jetifier does for an AndroidX app: SmartRefreshLayout 2 is published against the
 * support library. Usage: java -cp asm.jar:asm-commons.jar Jetify.java classes.jar...
 */
public class Jetify {
    /** Old name or package prefix to new one; the first match wins. */
    private static final Map<String, String> NAMES = new LinkedHashMap<>();

    static {
        // Insertion order matters because the first match wins: a full class name must come before
        // any package prefix that also covers it, as ViewPager does before the v4 view package.
        NAMES.put("android/support/annotation/", "androidx/annotation/");
        NAMES.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        NAMES.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        NAMES.put("android/support/v4/app/", "androidx/fragment/app/");
        NAMES.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        NAMES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        NAMES.put("android/support/v4/view/", "androidx/core/view/");
        NAMES.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        NAMES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }

    /**
     * ASM calls map for each internal class name it meets, including those inside descriptors and
     * signatures.
     */
    private static final Remapper REMAPPER = new Remapper() {
        @Override
        public String map(String name) {
            for (Map.Entry<String, String> e : NAMES.entrySet()) {
                String from = e.getKey();
                // A key ending in '/' is a package prefix and matches anything under it. Any other
                // key matches only the class itself or its nested classes. For example,
                // android/support/v4/view/ViewPager$OnPageChangeListener becomes
                // androidx/viewpager/widget/ViewPager$OnPageChangeListener. But
                // android/support/v4/view/ViewPagerX misses the ViewPager key, falls to the
                // package entry and becomes androidx/core/view/ViewPagerX.
                if (name.startsWith(from) && (from.endsWith("/") || name.length() == from.length()
                        || name.charAt(from.length()) == '$')) {
                    // The unmatched tail, such as a nested-class suffix or the rest of a package
                    // path, is kept as it was.
                    return e.getValue() + name.substring(from.length());
                }
            }
            // Names with no match pass through, including names already rewritten, so a second run
            // leaves a jar's references as they are.
            return name;
        }
    };

    public static void main(String[] args) throws Exception {
        for (String jar : args) {
            Path in = Path.of(jar);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipFile zip = new ZipFile(in.toFile()); ZipOutputStream zos = new ZipOutputStream(out)) {
                for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                    byte[] data;
                    try (InputStream is = zip.getInputStream(entry)) {
                        data = is.readAllBytes();
                    }
                    if (entry.getName().endsWith(".class")) {
                        // Flags 0: renaming changes no stack sizes or frame layouts, so nothing is
                        // recomputed and no class hierarchy lookup is needed.
                        ClassWriter writer = new ClassWriter(0);
                        new ClassReader(data).accept(new ClassRemapper(writer, REMAPPER), 0);
                        data = writer.toByteArray();
                    }
                    // A fresh entry carrying only the name, so the written entry takes the
                    // stream's default settings rather than the source entry's time or method.
                    zos.putNextEntry(new ZipEntry(entry.getName()));
                    zos.write(data);
                    zos.closeEntry();
                }
            }
            // Runs after the try block has closed the ZipOutputStream, which is when the archive's
            // central directory is written; writing earlier would leave the jar incomplete.
            Files.write(in, out.toByteArray());
        }
    }
}
