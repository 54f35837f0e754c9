#!/usr/bin/env python3
"""Does what Android's build does for resources, with Debian's aapt (aapt1, API 29 framework).

Called by Maven in generate-sources, after the AARs were copied to target/aar/main and
target/aar/all:
- unpacks each AAR's classes into target/classes (test-only AARs into target/test-classes);
- rewrites the libraries' resources into what aapt1 reads (see ../shared/BUILD-NOTES.md);
- pins the ids of the committed org/priveria/volumebooster/R.java with a generated public.xml;
- links the app's and the libraries' resources into target/resources.ap_;
- writes com.brisania.equalizer.R and one R class per library package from aapt's symbols.
Fails when an id of the committed R.java that the app's resources define comes out different.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = sys.argv[1]
T = "target"
APP_R = "src/main/java/org/priveria/volumebooster/R.java"
KEPT_QUALIFIER = re.compile(r"^(night|land|port|ldrtl|ldltr|watch|large|xlarge|(sw|w|h)\d+dp|v\d+|[a-z]*dpi)$")
ID_REF = re.compile(r'"@\+?id/(\w+)"')
ANDROID_REF = re.compile(r"[@?]android:(attr/)?(\w+)/?([\w.]*)")


def framework_names():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    names = set()
    for m in re.finditer(r"spec resource 0x\w+ android:(\w+)/([\w.]+):", out):
        names.add((m.group(1), m.group(2)))
    return names


FW = framework_names()


def unpack(aar, classes):
    name = os.path.basename(aar)[:-4]
    d = os.path.join(T, "aar", "x", name)
    if not os.path.isdir(d):
        with zipfile.ZipFile(aar) as z:
            z.extractall(d)
    for jar in [os.path.join(d, "classes.jar")] + glob.glob(os.path.join(d, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if not n.endswith("/") and not re.match(r"META-INF/.*\.(SF|RSA|DSA)$", n):
                        z.extract(n, classes)
    return d


def fix_android_refs(text, styles):
    """Drops what API 29 lacks: android: attributes and style items, and references to framework
    resources it doesn't hold."""
    def attr_known(a):
        return ("attr", a) in FW

    if styles:
        text = re.sub(r'<item\s+name="android:(\w+)"[^>]*>.*?</item>\s*',
                      lambda m: m.group(0) if attr_known(m.group(1)) else "", text, flags=re.S)
        text = re.sub(r'<item\s+name="android:(\w+)"[^>]*/>\s*',
                      lambda m: m.group(0) if attr_known(m.group(1)) else "", text)
    else:
        text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if attr_known(m.group(1)) else "", text)

    def ref(m):
        full = m.group(0)
        if full.startswith("?"):
            return full if attr_known(m.group(3) or m.group(2)) else "?attr/colorAccent"
        typ, name = m.group(2), m.group(3)
        if (typ, name) in FW:
            return full
        return {"color": "#FF808080", "dimen": "0dp"}.get(typ, full)
    return ANDROID_REF.sub(ref, text)


def fix_values(text, extra_attrs):
    text = re.sub(r"<macro\s+name=\"\w+\"[^>]*>.*?</macro>\s*", "", text, flags=re.S)
    text = re.sub(r"<id\s+name=\"(\w+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"(\w+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen\s+name="(\w+)"\s*>([-\d.]+%p?)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = re.search(r'name="([\w:]+)"', a.group(1)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            if name.startswith("android:"):
                short = name[8:]
                if ("attr", short) in FW:
                    return '<attr name="%s"/>' % name
                extra_attrs.add("android_" + short)
                return '<attr name="android_%s"/>' % short
            return a.group(0)
        body = re.sub(r'<attr\b([^>]*?)(/>|>.*?</attr>)', attr, m.group(2), flags=re.S)
        return m.group(1) + body + "</declare-styleable>"
    text = re.sub(r"(<declare-styleable[^>]*>)(.*?)</declare-styleable>", styleable, text, flags=re.S)
    return fix_android_refs(text, True)


def library_res(libs, out):
    """Copies each library's res into out/<lib>, rewritten; returns the folders in order."""
    macros = {}
    for d in libs:
        for f in glob.glob(os.path.join(d, "res", "values*", "*.xml")):
            for m in re.finditer(r"<macro\s+name=\"(\w+)\"[^>]*>(.*?)</macro>", open(f, encoding="utf-8").read(), re.S):
                macros[m.group(1)] = m.group(2).strip()
    extra_attrs, ids, folders = set(), set(), []
    for d in libs:
        src = os.path.join(d, "res")
        if not os.path.isdir(src):
            continue
        dst = os.path.join(out, os.path.basename(d))
        folders.append(dst)
        for sub in os.listdir(src):
            parts = sub.split("-")
            if not all(KEPT_QUALIFIER.match(q) for q in parts[1:]):
                continue
            version = [int(q[1:]) for q in parts[1:] if re.match(r"v\d+$", q)]
            if version and version[0] > 29:
                continue
            os.makedirs(os.path.join(dst, sub), exist_ok=True)
            for f in os.listdir(os.path.join(src, sub)):
                path = os.path.join(src, sub, f)
                if not f.endswith(".xml"):
                    shutil.copy(path, os.path.join(dst, sub, f))
                    continue
                text = open(path, encoding="utf-8").read()
                ids.update(ID_REF.findall(text))
                text = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], text)
                text = fix_values(text, extra_attrs) if parts[0] == "values" else fix_android_refs(text, False)
                open(os.path.join(dst, sub, f), "w", encoding="utf-8").write(text)
    decl = os.path.join(out, "_declared", "values")
    os.makedirs(decl, exist_ok=True)
    with open(os.path.join(decl, "declared.xml"), "w") as f:
        f.write("<resources>\n")
        f.writelines('<item type="id" name="%s"/>\n' % i for i in sorted(ids))
        f.writelines('<attr name="%s"/>\n' % a for a in sorted(extra_attrs))
        f.write("</resources>\n")
    return folders + [os.path.dirname(decl)]


def committed_ids():
    ids, kind = {}, None
    for line in open(APP_R):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static int (\w+) = (\d+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def app_res(out):
    """The app's res with a public.xml that pins each committed id whose resource it defines."""
    shutil.copytree("src/main/res", out)
    defined, ids = set(), set()
    for f in glob.glob(os.path.join(out, "*", "*")):
        kind = os.path.basename(os.path.dirname(f)).split("-")[0]
        text = open(f, encoding="utf-8").read() if f.endswith(".xml") else ""
        ids.update(ID_REF.findall(text))
        if kind == "values":
            defined.update(re.findall(r'<(string|color)\s+name="(\w+)"', text))
            defined.update(re.findall(r'<item\s+type="(\w+)"\s+name="(\w+)"', text))
        else:
            defined.add((kind, os.path.basename(f).split(".")[0]))
    defined.update(("id", i) for i in ids)
    pinned = {k: v for k, v in committed_ids().items() if k in defined}
    with open(os.path.join(out, "values", "public.xml"), "w") as f:
        f.write("<resources>\n")
        f.writelines('<item type="id" name="%s"/>\n' % i for i in sorted(ids))
        f.writelines('<public type="%s" name="%s" id="0x%08x"/>\n' % (k[0], k[1], v) for k, v in sorted(pinned.items()))
        f.write("</resources>\n")
    return pinned


def symbols(path):
    syms = {}
    for line in open(path):
        typ, kind, name, value = line.rstrip("\n").split(" ", 3)
        syms[(kind, name)] = (typ, value)
    return syms


def write_r(package, entries, root):
    d = os.path.join(root, *package.split("."))
    os.makedirs(d, exist_ok=True)
    kinds = {}
    for (kind, name), (typ, value) in entries.items():
        kinds.setdefault(kind, []).append("        public static final %s %s = %s;\n" % (
            typ, name, value if typ == "int" else "new int[] " + value))
    with open(os.path.join(d, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for kind in sorted(kinds):
            f.write("    public static final class %s {\n%s    }\n" % (kind, "".join(sorted(kinds[kind]))))
        f.write("}\n")


def package_of(d):
    m = re.search(r'package="([\w.]+)"', open(os.path.join(d, "AndroidManifest.xml")).read())
    return m.group(1)


def main():
    main_aars = sorted(glob.glob(os.path.join(T, "aar", "main", "*.aar")))
    names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(T, "aar", "all", "*.aar"))) if os.path.basename(a) not in names]
    libs = [unpack(a, os.path.join(T, "classes")) for a in main_aars]
    for a in test_aars:
        unpack(a, os.path.join(T, "test-classes"))
    work = os.path.join(T, "res")
    shutil.rmtree(work, ignore_errors=True)
    pinned = app_res(os.path.join(work, "app"))
    folders = [os.path.join(work, "app")] + library_res(libs, os.path.join(work, "lib"))
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "-I", FRAMEWORK,
           "-M", "src/main/AndroidManifest.xml", "-F", os.path.join(T, "resources.ap_"),
           "-J", gen, "--custom-package", "com.brisania.equalizer", "--output-text-symbols", T]
    for f in folders:
        cmd += ["-S", f]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit("aapt failed:\n" + r.stderr[-20000:])
    syms = symbols(os.path.join(T, "R.txt"))
    wrong = ["%s.%s: %d, aapt gave %s" % (k[0], k[1], v, syms.get(k, ("", "nothing"))[1])
             for k, v in pinned.items() if syms.get(k, ("", ""))[1] != "0x%08x" % v]
    if wrong:
        sys.exit("the committed R.java and the resources differ:\n" + "\n".join(wrong))
    by_package = {}
    for d in libs:
        rtxt = os.path.join(d, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt):
            entries = by_package.setdefault(package_of(d), {})
            for key in symbols(rtxt):
                if key in syms:
                    entries[key] = syms[key]
    for package, entries in by_package.items():
        write_r(package, entries, gen)


main()
