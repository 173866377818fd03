/*
 * Drives one resource build in a fixed order. main prepares the directories and reads the
 * framework attribute names, then unpacks the runtime and test AARs. It collects macros from every
 * library before rewriting any of them, runs aapt package over the app and library res folders,
 * and only then maps each library's own R.txt onto the ids aapt assigned and writes the test
 * properties. The aapt run yields both the resource archive and the final R.txt that writeLibraryR
 * needs, so a failed run stops everything after it. The aapt work folder keeps the framework
 * attribute list cached between runs.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources: unpacks the AAR libraries, rewrites their resources for
 * Debian's aapt v1, links the app's and the libraries' resources with aapt, writes the R classes of the app
 * and of each library, and writes the Robolectric test configuration.
 * Arguments: project dir, target dir, framework-res.apk.
 */
public class AndroidResources {
    static final String APP_PACKAGE = "com.lab.hxaudio";
    /**
     * Finds an API-level qualifier in a res folder name: values-v31 gives 31 and
     * drawable-v30-night gives 30. The digits must end the name or be followed by a dash, so
     * values-v2x does not match.
     */
    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)(?:$|-)");

    public static void main(String[] args) throws Exception {
        Path project = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        String frameworkRes = args[2];
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path libRes = target.resolve("aar-res");
        Path gen = target.resolve("generated-sources/r");
        Path work = target.resolve("aapt");
        Path assets = project.resolve("src/main/assets");
        for (Path p : List.of(classes, testClasses, gen, work)) Files.createDirectories(p);
        // aar-res and the generated sources are wiped on each run, so resources of AARs no longer
        // present and R classes of dropped packages do not linger. The work folder is kept, and
        // with it the framework attribute cache.
        deleteTree(libRes);
        deleteTree(gen);
        Files.createDirectories(gen);
        // aapt is always given an assets folder, so an empty one is made under target when the
        // project has none; that path also goes into the test properties.
        if (!Files.isDirectory(assets)) {
            assets = target.resolve("assets");
            Files.createDirectories(assets);
        }

        Set<String> frameworkAttrs = frameworkAttrs(frameworkRes, work);
        List<Path> aars = listAars(target.resolve("aars"));
        // A test AAR whose file name matches a runtime AAR is skipped, since its classes are
        // already in classes. For the others the returned Library is discarded, so their res,
        // R.txt and package are never used.
        Set<String> runtimeNames = aars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        List<Library> libraries = new ArrayList<>();
        for (Path aar : aars) libraries.add(unpack(aar, classes, libRes));
        for (Path aar : listAars(target.resolve("aars-test"))) {
            if (!runtimeNames.contains(aar.getFileName().toString())) unpack(aar, testClasses, null);
        }

        Map<String, String> macros = new HashMap<>();
        // All macros go into one map before any file is rewritten, so a library can use a macro
        // that another library defines. On a duplicate name the last one read wins.
        for (Library lib : libraries) if (lib.res != null) collectMacros(lib.res, macros);
        for (Library lib : libraries) if (lib.res != null) rewrite(lib.res, macros, frameworkAttrs);

        // -m writes R.java under gen in the app package, and --output-text-symbols writes the
        // R.txt that readFinalIds parses into work. Library res folders follow the app's, and
        // --auto-add-overlay lets resources found only in later folders be added.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-J", gen.toString(), "-A", assets.toString(), "-F", work.resolve("resources.ap_").toString(),
                "--custom-package", APP_PACKAGE, "--output-text-symbols", work.toString(),
                "-S", project.resolve("src/main/res").toString()));
        for (Library lib : libraries) if (lib.res != null) { cmd.add("-S"); cmd.add(lib.res.toString()); }
        // inheritIO sends aapt's messages to the build log. A non-zero exit stops the build before
        // any library R is written.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, Integer> finalIds = readFinalIds(work.resolve("R.txt"));
        Map<String, List<String>> byPackage = new TreeMap<>();
        // Libraries without R.txt or a package, or whose package is the app's own (already in
        // aapt's R), are skipped. AARs sharing a package have their R.txt lines merged into one
        // class, and packages are written in name order.
        for (Library lib : libraries) {
            if (lib.rTxt == null || lib.pkg == null || lib.pkg.equals(APP_PACKAGE)) continue;
            byPackage.computeIfAbsent(lib.pkg, k -> new ArrayList<>()).addAll(lib.rTxt);
        }
        for (Map.Entry<String, List<String>> e : byPackage.entrySet()) {
            writeLibraryR(e.getKey(), e.getValue(), finalIds, gen);
        }

        // The properties hold absolute paths, so tests read the archive, manifest and assets from
        // this target dir.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + work.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_merged_manifest=" + project.resolve("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_merged_assets=" + assets.toAbsolutePath() + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * What unpack found in one AAR. Each field stays null when the AAR has no kept res entry, no
     * R.txt, or no package attribute in its manifest.
     */
    static class Library {
        Path res;
        String pkg;
        List<String> rTxt;
    }

    static List<Path> listAars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting fixes the unpack order. That order decides which copy wins when two AARs
            // hold the same class file, and which macro wins on a duplicate name.
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /** Unzips classes.jar and libs/*.jar into classesDir, the res folder under resRoot (when given). */
    static Library unpack(Path aar, Path classesDir, Path resRoot) throws IOException {
        Library lib = new Library();
        // The AAR name minus .aar names the folder under resRoot, so each library's resources land
        // in aar-res/<name>/res.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String n = entry.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream in = new ZipInputStream(zip.getInputStream(entry))) {
                        extractJar(in, classesDir);
                    }
                } else if (resRoot != null && n.startsWith("res/") && !entry.isDirectory()) {
                    Matcher m = API_QUALIFIER.matcher(n.split("/")[1]);
                    // Resource folders qualified for API 30 or above are not copied:
                    // values-v31/strings.xml is dropped, values-v21/strings.xml kept.
                    if (m.find() && Integer.parseInt(m.group(1)) >= 30) continue;
                    Path out = resRoot.resolve(name).resolve(n);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                    // Set to the same folder for every copied file. It stays null when every res
                    // entry was skipped, which keeps the library out of macros, rewriting and
                    // aapt.
                    lib.res = resRoot.resolve(name).resolve("res");
                } else if (n.equals("R.txt")) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        // Kept as raw lines, which writeLibraryR parses later.
                        lib.rTxt = Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n"));
                    }
                } else if (n.equals("AndroidManifest.xml")) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        // The first package attribute anywhere in the manifest text is taken as
                        // the library's package.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) lib.pkg = m.group(1);
                    }
                }
            }
        }
        return lib;
    }

    static void extractJar(ZipInputStream in, Path dir) throws IOException {
        ZipEntry e;
        while ((e = in.getNextEntry()) != null) {
            // META-INF entries are skipped except services ones, so service registrations in jars
            // still reach the classes folder. Because && binds before ||, directories are skipped
            // in every case.
            if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services")) {
                continue;
            }
            Path out = dir.resolve(e.getName()).normalize();
            // Entries whose normalized path would leave dir, such as ../x, are skipped.
            if (!out.startsWith(dir)) continue;
            Files.createDirectories(out.getParent());
            // Copies only up to the end of the current entry, where ZipInputStream reports end of
            // stream. A later jar overwrites a same-named file from an earlier one.
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static Set<String> frameworkAttrs(String apk, Path work) throws Exception {
        Path cache = work.resolve("framework-attrs.txt");
        // The list is computed once per work folder; delete framework-attrs.txt to recompute it
        // after the framework apk changes.
        if (!Files.exists(cache)) {
            Process p = new ProcessBuilder("aapt", "dump", "resources", apk).redirectErrorStream(true).start();
            Set<String> names = new TreeSet<>();
            // Keeps the bare attribute name from each spec line of the dump. The lazy \S+? stops
            // at the first colon.
            Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\S+?):");
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = r.readLine()) != null) {
                    Matcher m = spec.matcher(line);
                    if (m.find()) names.add(m.group(1));
                }
            }
            // The output is fully read before waitFor, so aapt cannot stall on a full pipe; stderr
            // is merged into the same stream.
            if (p.waitFor() != 0) throw new IllegalStateException("aapt dump failed");
            Files.write(cache, names);
        }
        return new HashSet<>(Files.readAllLines(cache));
    }

    /**
     * Matches a whole macro element. DOTALL lets the body span lines, and the lazy .*? stops at
     * the first closing tag.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            // Macros are read only from values* folders.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    /** The rewrites aapt v1 needs (shared/android-build.md). */
    static void rewrite(Path res, Map<String, String> macros, Set<String> frameworkAttrs) throws IOException {
        Pattern macroUse = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        Pattern androidAttr = Pattern.compile("<attr\\s([^>]*?)(/?)>");
        Pattern androidName = Pattern.compile("name=\"android:([A-Za-z0-9_]+)\"");
        Pattern androidItem = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*>[^<]*</item>");
        Pattern percent = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%)\\s*</dimen>");
        for (Path f : xmlFiles(res)) {
            String s = Files.readString(f);
            String orig = s;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            // Up to five passes, so that a macro whose value names another macro also resolves.
            // Unknown names are left as written, which is why the loop is bounded instead of
            // running until no @macro/ remains.
            for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
                s = replaceAll(macroUse, s, m -> macros.getOrDefault(m.group(1), m.group()));
            }
            if (values) {
                // Macro definitions are removed only after the uses in the same file are expanded.
                s = MACRO.matcher(s).replaceAll("");
                s = s.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
                // For example, <dimen name="x">50%</dimen> becomes <item type="dimen"
                // format="fraction" name="x">50%</item>.
                s = percent.matcher(s).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                // Only <attr> elements named android:... are touched. A self-closing one for an
                // attribute the framework lacks is removed. Any other has its format dropped, so
                // it refers to the framework attribute; an unknown open tag keeps its element, so
                // its closing tag still matches.
                s = replaceAll(androidAttr, s, m -> {
                    Matcher n = androidName.matcher(m.group(1));
                    if (!n.find()) return m.group();
                    if (!frameworkAttrs.contains(n.group(1)) && !m.group(2).isEmpty()) return "";
                    return "<attr " + m.group(1).replaceAll("\\s*format=\"[^\"]*\"", "").trim() + m.group(2) + ">";
                });
                // Style items that set an android: attribute the framework lacks are removed. Only
                // items with a plain text body match.
                s = replaceAll(androidItem, s, m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
            } else {
                // Outside values folders, every "@id/ reference becomes "@+id/, so an id used
                // without its own declaration is still created.
                s = s.replace("\"@id/", "\"@+id/");
            }
            // A file is written back only when something changed.
            if (!s.equals(orig)) Files.writeString(f, s);
        }
    }

    /**
     * Works like Matcher.replaceAll with a function, but quoteReplacement keeps any $ or \ in the
     * computed text literal.
     */
    static String replaceAll(Pattern p, String s, java.util.function.Function<Matcher, String> f) {
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    static List<Path> xmlFiles(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Walks all depths and takes every .xml file; callers filter values folders
            // themselves.
            return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
    }

    /**
     * A line such as "int id foo 0x7f080001" becomes "id/foo" -> 0x7f080001. int[] lines and
     * styleable index lines are left out, so only plain resource ids land in the map.
     */
    static Map<String, Integer> readFinalIds(Path rTxt) throws IOException {
        Map<String, Integer> ids = new HashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] t = line.trim().split("\\s+");
            if (t.length == 4 && t[0].equals("int") && !t[1].equals("styleable")) {
                ids.put(t[1] + "/" + t[2], Integer.decode(t[3]));
            }
        }
        return ids;
    }

    /** Writes a library's R from its own R.txt, with ids mapped to the final ones and styleables re-sorted. */
    static void writeLibraryR(String pkg, List<String> lines, Map<String, Integer> finalIds, Path gen)
            throws IOException {
        Map<String, Map<String, String>> types = new TreeMap<>();
        Map<String, int[]> arrays = new LinkedHashMap<>();
        Map<String, Map<Integer, String>> indexNames = new HashMap<>();
        List<String[]> styleIndexes = new ArrayList<>();
        for (String line : lines) {
            // At most four tokens, so an int[] body containing spaces stays whole in t[3].
            String[] t = line.trim().split("\\s+", 4);
            if (t.length < 4) continue;
            if (t[0].equals("int[]")) {
                // For example, "{ 0x7f040001, 0x010100d4 }" becomes "0x7f040001,0x010100d4", and
                // an empty {} gives an empty array.
                String body = t[3].replaceAll("[{}\\s]", "");
                int[] ids = body.isEmpty() ? new int[0]
                        : Arrays.stream(body.split(",")).mapToInt(v -> Integer.decode(v)).toArray();
                arrays.put(t[2], ids);
            } else if (t[1].equals("styleable")) {
                styleIndexes.add(new String[] {t[2], t[3]});
            } else {
                Integer id = Integer.decode(t[3]);
                // Framework ids (top byte 0x01) are kept. Any other id is replaced by the one aapt
                // assigned to the same type/name, or 0 when the app build has no such resource.
                int mapped = (id >>> 24) != 0x01 ? finalIds.getOrDefault(t[1] + "/" + t[2], 0) : id;
                types.computeIfAbsent(t[1], k -> new TreeMap<>()).put(t[2], String.format("0x%08x", mapped));
            }
        }
        StringBuilder styleable = new StringBuilder();
        for (Map.Entry<String, int[]> e : arrays.entrySet()) {
            String name = e.getKey();
            int[] orig = e.getValue();
            Map<Integer, String> fieldByIndex = new HashMap<>();
            // Index fields are tied to an array by the name_ prefix. Only in-range indices count,
            // and only the first field for each index.
            for (String[] si : styleIndexes) {
                if (si[0].startsWith(name + "_")) {
                    int idx = Integer.parseInt(si[1].trim());
                    if (idx < orig.length && !fieldByIndex.containsKey(idx)) {
                        String attr = si[0].substring(name.length() + 1);
                        if (attrIdOf(attr, orig[idx], finalIds) != null) fieldByIndex.put(idx, si[0]);
                    }
                }
            }
            // Each slot gets its final id. Framework ids stay as they are and other ids are looked
            // up by the field's attribute name; a slot with no field becomes 0 unless it holds a
            // framework id.
            Integer[] order = new Integer[orig.length];
            long[] mapped = new long[orig.length];
            for (int i = 0; i < orig.length; i++) {
                order[i] = i;
                String field = fieldByIndex.get(i);
                String attr = field == null ? null : field.substring(name.length() + 1);
                Integer id = attr == null ? ((orig[i] >>> 24) != 0x01 ? Integer.valueOf(0) : orig[i])
                        : attrIdOf(attr, orig[i], finalIds);
                mapped[i] = id & 0xffffffffL;
            }
            // Sorts the slots by unsigned final id. For example, mapped {0x7f030010, 0x010100d4}
            // is written as {0x010100d4, 0x7f030010}, and the field that named slot 0 now gets
            // index 1.
            Arrays.sort(order, Comparator.comparingLong(i -> mapped[i]));
            styleable.append("    public static final int[] ").append(name).append(" = {");
            for (int i = 0; i < order.length; i++) {
                styleable.append(i == 0 ? "" : ", ").append(String.format("0x%08x", (int) mapped[order[i]]));
            }
            styleable.append("};\n");
            for (int i = 0; i < order.length; i++) {
                String field = fieldByIndex.get(order[i]);
                // Index constants are written in the new order, each set to its slot's new
                // position i.
                if (field != null) styleable.append("    public static final int ").append(field).append(" = ").append(i).append(";\n");
            }
        }
        // One nested class per resource type in name order, then styleable when there is any
        // array.
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\n/** Written by build/AndroidResources.java. */\n"
                + "public final class R {\n");
        for (Map.Entry<String, Map<String, String>> e : types.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n");
            for (Map.Entry<String, String> f : e.getValue().entrySet()) {
                sb.append("    public static final int ").append(f.getKey()).append(" = ").append(f.getValue()).append(";\n");
            }
            sb.append("  }\n");
        }
        if (!arrays.isEmpty()) sb.append("  public static final class styleable {\n").append(styleable).append("  }\n");
        sb.append("}\n");
        // The path follows the package: a.b.c gives a/b/c/R.java under gen.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    static Integer attrIdOf(String attrField, int origId, Map<String, Integer> finalIds) {
        // Framework ids pass through unchanged; other attrs are looked up as attr/<name> among the
        // final ids, with 0 when absent.
        if ((origId >>> 24) == 0x01) return origId;
        return finalIds.getOrDefault("attr/" + attrField, 0);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
