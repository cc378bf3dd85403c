#!/usr/bin/env python3
"""Makes R and the resource APK with Debian's aapt, for the build and for Robolectric.

res.py ROOT AAR_DIR TARGET
  ROOT     the checkout: src/main/AndroidManifest.xml and src/main/res
  AAR_DIR  the unpacked AARs (build/aars/target/aar)
  TARGET   the app module's target folder: R goes to generated-sources/r (for the app's packages every symbol,
           for a library's package those of its R.txt), the APK to resources.ap_,
           Robolectric's test_config.properties to test-classes/com/android/tools
aapt 1 reads neither <macro> nor a bare <id> tag, a fraction in a <dimen> tag, nor a format on an android: attribute inside a styleable,
which newer AARs write, nor an @id/ ahead of its @+id/; and resources for versions past API 29 name what its framework-res lacks:
their res are copied to TARGET/aar-res in the older form first.
"""
import os, re, shutil, subprocess, sys

root, aar_dir, target = sys.argv[1:4]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# android: attributes newer than API 29 that library styleables name: declared as the library's own,
# and their R.styleable fields renamed back afterwards
NEWER_ATTRS = {"lStar": "float"}
MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')

def manifests(top):
    for d, _, files in sorted(os.walk(top)):
        if "AndroidManifest.xml" in files and os.path.isdir(os.path.join(d, "res")):
            yield d

libs = list(manifests(aar_dir))
macros = {}
for lib in libs:
    for d, _, files in os.walk(os.path.join(lib, "res")):
        if os.path.basename(d).startswith("values"):
            for f in files:
                macros.update(MACRO.findall(open(os.path.join(d, f), encoding="utf-8").read()))
unmacro = lambda t: re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], t)

def older_form(text, values):
    if values:
        text = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
        text = MACRO.sub("", text)
        text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
        text = re.sub(r'<attr format="[^"]*" name="(android:\w+)"\s*/>', r'<attr name="\1"/>', text)
        for a, fmt in NEWER_ATTRS.items():
            text = text.replace(f'<attr name="android:{a}"/>', f'<attr name="{a}" format="{fmt}"/>')
    return unmacro(text)

res_dirs, packages, lib_packages = [], set(), []
app_res = os.path.join(root, "src/main/res")
if os.path.isdir(app_res):
    res_dirs.append(app_res)
for n, lib in enumerate(libs):
    dst = os.path.join(target, "aar-res", str(n))
    shutil.rmtree(dst, ignore_errors=True)
    # framework-res is Android 10's (API 29): what the libraries keep for newer versions stays out
    shutil.copytree(os.path.join(lib, "res"), dst, ignore=lambda d, names: [
        n for n in names if d.endswith("res") and any(int(v) > 29 for v in re.findall(r"-v(\d+)\b", n))])
    for d, _, files in os.walk(dst):
        for f in files:
            if f.endswith(".xml"):
                p = os.path.join(d, f)
                t = open(p, encoding="utf-8").read()
                u = older_form(t, os.path.basename(d).startswith("values"))
                if u != t:
                    open(p, "w", encoding="utf-8").write(u)
    # aapt 1 wants an id declared before a layout names it with @id/ ahead of its @+id/
    ids = set()
    for d, _, files in os.walk(dst):
        for f in files:
            if f.endswith(".xml"):
                ids.update(re.findall(r"@id/(\w+)", open(os.path.join(d, f), encoding="utf-8").read()))
    os.makedirs(os.path.join(dst, "values"), exist_ok=True)
    with open(os.path.join(dst, "values", "aapt1_ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n" + "".join(f'<item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")
    res_dirs.append(dst)
    lib_packages.append((lib, re.search(r'package="([^"]+)"', open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8").read()).group(1)))

manifest = os.path.join(root, "src/main/AndroidManifest.xml")
app_package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
# the other packages whose R the project's own code names: imported, or used bare in the package's own files
R_USE = re.compile(r"(?<![\w.])R\.(?:id|layout|string|drawable|color|dimen|style|attr|anim|animator|raw|array|styleable|xml|font|menu|integer|bool|mipmap|plurals|interpolator|transition)\.")
for src in ("src/main/java", "src/pending/java"):
    for d, _, files in os.walk(os.path.join(root, src)):
        for f in files:
            if f.endswith((".kt", ".java")):
                t = open(os.path.join(d, f), encoding="utf-8", errors="replace").read()
                imported = re.findall(r"^import ([a-z][\w.]*)\.R(?:\.\w+)?(?:\s+as\s+\w+)?;?\s*$", t, re.M)
                packages.update(imported)
                m = re.search(r"^package ([\w.]+)", t, re.M)
                if m and not imported and R_USE.search(t):
                    packages.add(m.group(1))
packages.discard(app_package)

r_dir = os.path.join(target, "generated-sources", "r")
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
apk = os.path.join(target, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK, "-F", apk,
       "-J", os.path.join(target, "aapt-r"), "--output-text-symbols", target]
os.makedirs(os.path.join(target, "aapt-r"), exist_ok=True)
for d in res_dirs:
    cmd += ["-S", d]
if os.path.isdir(os.path.join(root, "src/main/assets")):
    cmd += ["-A", os.path.join(root, "src/main/assets")]
subprocess.run(cmd, check=True)

# R for each package from aapt's R.txt: the app's packages get every symbol, a library only those of its own R.txt
def symbols(path):
    out = {}
    for line in open(path, encoding="utf-8"):
        jtype, rtype, name, value = line.rstrip("\n").split(" ", 3)
        renamed = re.sub(r"_(%s)$" % "|".join(NEWER_ATTRS), r"_android_\1", name)
        out[(rtype, renamed)] = (jtype, value)
        # libraries that declare the attribute as their own (androidx.core's lStar) name the field as it was
        out.setdefault((rtype, name), (jtype, value))
    return out

table = symbols(os.path.join(target, "R.txt"))
def write_r(package, keys):
    types = {}
    for rtype, name in sorted(keys):
        if (rtype, name) in table:
            types.setdefault(rtype, []).append((name,) + table[(rtype, name)])
    body = "".join("  public static final class %s {\n%s  }\n" % (rtype, "".join(
        "    public static final %s %s = %s;\n" % (j, n, v if j == "int" else "{ %s }" % v.strip("{} ")) for n, j, v in fields))
        for rtype, fields in sorted(types.items()))
    d = os.path.join(r_dir, *package.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as f:
        f.write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))

lib_keys = {}
for lib, package in lib_packages:
    if os.path.exists(os.path.join(lib, "R.txt")):
        lib_keys.setdefault(package, set()).update(symbols(os.path.join(lib, "R.txt")))
for package, keys in lib_keys.items():
    if package not in packages:
        write_r(package, keys)
for package in packages | {app_package}:
    write_r(package, table)

cfg = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, "test_config.properties"), "w") as f:
    f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\nandroid_custom_package={app_package}\n")
