/*
 * main walks each directory argument, collects every path ending in .class, and passes each one to
 * rewrite. rewrite copies the header and constant pool into an in-memory buffer, running MAP over
 * each UTF-8 entry as it goes. It then appends the rest of the file unchanged and writes the
 * buffer over the original only when some string changed.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Build tool, run by android-prep.sh: points the pre-AndroidX (android.support) class references of the served
 * SmartRefreshLayout 2.x jars at the AndroidX classes, as Android's Jetifier does. Only the UTF-8 entries of each
 * class file's constant pool change. Usage: java Jetify.java <classes dir>...
 */
public class Jetify {
    /**
     * The pairs are applied in order, each one rewriting the previous pair's output, so a longer
     * prefix must come before a shorter prefix it starts with. If android/support/v4/view/ ran
     * first, android/support/v4/view/ViewPager would become androidx/core/view/ViewPager. replace
     * matches anywhere in a string, so descriptors such as Landroid/support/v4/view/ViewPager;
     * change too.
     */
    private static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/graphics/ColorUtils", "androidx/core/graphics/ColorUtils"},
        {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] dirs) throws IOException {
        for (String dir : dirs) {
            List<Path> classes;
            try (var files = Files.walk(Path.of(dir))) {
                classes = files.filter(f -> f.toString().endsWith(".class")).toList();
            }
            for (Path p : classes) rewrite(p);
        }
    }

    private static void rewrite(Path p) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(p)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // The count is one more than the number of entries, because pool indices start at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1 -> {
                    // readUTF and writeUTF use the class file's length-prefixed modified UTF-8,
                    // and writeUTF recomputes the length, so a longer replacement still fits.
                    String s = in.readUTF(), t = s;
                    for (String[] m : MAP) t = t.replace(m[0], m[1]);
                    changed |= !t.equals(s);
                    out.writeUTF(t);
                }
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                // Long and double entries take two pool slots, so the index skips one.
                case 5, 6 -> { out.writeLong(in.readLong()); i++; }
                case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
                default -> throw new IOException("unknown constant tag " + tag + " in " + p);
            }
        }
        if (!changed) return;
        // Fields, methods and attributes refer to the pool only by index, and no index moves, so
        // the remainder is copied byte for byte.
        in.transferTo(out);
        Files.write(p, bytes.toByteArray());
    }
}
