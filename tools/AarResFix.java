/*
 * Turns a directory of AAR archives into plain folders whose resources an older resource linker
 * can accept. main clears the output folder, unpacks each archive in name order and collects each
 * distinct manifest package name. It then calls fixRes on every res folder. fixRes deletes version
 * folders above the API limit and gathers macros from all remaining XML files before it rewrites
 * any of them, so a macro defined in one file can be inlined in another. The collected packages
 * are written for the caller as one colon-joined line.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build tool: unpacks each AAR (manifest, classes.jar, libs/*.jar, res/) into OUT/NAME and
 * rewrites the aapt2-only syntax of its resources so that Debian's aapt (v1) links them.
 * Usage: java tools/AarResFix.java AAR_DIR OUT_DIR MAX_API
 */
public class AarResFix {
    private static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    private static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
    /**
     * Two alternatives cover format written before or after the android: name. Groups 1 and 2 are
     * set for the first order and group 3 for the second, and the replacement in fixRes picks
     * between them on that basis.
     */
    private static final Pattern ANDROID_ATTR_FORMAT =
            Pattern.compile("(<attr\\s+)format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")|(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
    private static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>");
    /**
     * Captures the trailing version number of a folder name, so values-v31 gives 31, while
     * values-night matches nothing.
     */
    private static final Pattern VERSION_QUALIFIER = Pattern.compile(".*-v(\\d+)$");

    public static void main(String[] args) throws IOException {
        Path in = Paths.get(args[0]);
        Path out = Paths.get(args[1]);
        int maxApi = Integer.parseInt(args[2]);
        // Reverse ordering puts children before their parents, so each directory is already empty
        // when its delete runs. The results of delete are ignored.
        if (Files.exists(out)) {
            try (Stream<Path> walk = Files.walk(out)) {
                walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(out);
        List<String> packages = new ArrayList<>();
        List<Path> aars = new ArrayList<>();
        if (Files.isDirectory(in)) {
            try (Stream<Path> list = Files.list(in)) {
                list.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aars::add);
            }
        }
        for (Path aar : aars) {
            // For example, foo-1.2.aar unpacks to OUT/foo-1.2.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = out.resolve(name);
            unpack(aar, dir);
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                // Only the first package attribute in a manifest is taken. Names repeated across
                // archives are dropped, and first-seen order is kept.
                if (m.find() && !packages.contains(m.group(1))) {
                    packages.add(m.group(1));
                }
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                fixRes(res, maxApi);
            }
        }
        Files.writeString(out.resolve("extra-packages.txt"), String.join(":", packages));
    }

    private static void unpack(Path aar, Path dir) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                String n = e.getName();
                boolean wanted = n.equals("AndroidManifest.xml") || n.equals("classes.jar")
                        || (n.startsWith("libs/") && n.endsWith(".jar")) || n.startsWith("res/");
                // Directory entries are skipped because createDirectories below builds the parents
                // of each file.
                if (!wanted || e.isDirectory()) {
                    continue;
                }
                Path target = dir.resolve(n);
                Files.createDirectories(target.getParent());
                try (InputStream is = zip.getInputStream(e)) {
                    Files.copy(is, target);
                }
            }
        }
    }

    private static void fixRes(Path res, int maxApi) throws IOException {
        List<Path> folders = new ArrayList<>();
        try (Stream<Path> list = Files.list(res)) {
            list.forEach(folders::add);
        }
        for (Path folder : folders) {
            Matcher m = VERSION_QUALIFIER.matcher(folder.getFileName().toString());
            // With MAX_API 30, values-v31 is deleted and values-v30 is kept.
            if (m.matches() && Integer.parseInt(m.group(1)) > maxApi) {
                try (Stream<Path> walk = Files.walk(folder)) {
                    walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
        }
        List<Path> xmls = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(res)) {
            walk.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add);
        }
        // Keeps discovery order. A later definition of the same name overwrites the earlier value.
        Map<String, String> macros = new LinkedHashMap<>();
        for (Path p : xmls) {
            Matcher m = MACRO.matcher(Files.readString(p, StandardCharsets.UTF_8));
            while (m.find()) {
                macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (Path p : xmls) {
            String text = Files.readString(p, StandardCharsets.UTF_8);
            String fixed = ID_TAG.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
            fixed = MACRO.matcher(fixed).replaceAll("");
            // Up to five passes let a macro whose value is itself a macro reference resolve. A
            // reference is replaced only when a quote or '<' follows it, so a macro named foo
            // never rewrites part of @macro/foo_bar.
            for (int pass = 0; pass < 5 && fixed.contains("@macro/"); pass++) {
                for (Map.Entry<String, String> e : macros.entrySet()) {
                    fixed = fixed.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                            .replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
                }
            }
            // Removes the format attribute from declarations of android: attributes and keeps the
            // tag start and name in their written order.
            fixed = ANDROID_ATTR_FORMAT.matcher(fixed).replaceAll(mr ->
                    Matcher.quoteReplacement(mr.group(1) != null ? mr.group(1) + mr.group(2) : mr.group(3)));
            // For example, <dimen name="w">50%</dimen> becomes <item name="w"
            // type="dimen">50%</item>.
            fixed = PERCENT_DIMEN.matcher(fixed).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>");
            fixed = fixed.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
            if (p.getParent().getFileName().toString().startsWith("layout")) {
                // In layout folders, plain @id references become @+id, so the id is created when
                // no resource declares it.
                fixed = fixed.replace("\"@id/", "\"@+id/");
            }
            // Files are written only when something changed, and every other file stays as it was
            // unpacked.
            if (!fixed.equals(text)) {
                Files.writeString(p, fixed, StandardCharsets.UTF_8);
            }
        }
    }
}
