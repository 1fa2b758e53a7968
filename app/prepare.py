#!/usr/bin/env python3
"""Prepares the app module's build.

1. Sources: src/main/java less the files named in kept-out.txt (one path a line, relative to
   src/main/java; '#' starts a comment) are linked into target/src. With all-files=true every
   file is linked.
2. Resources: aapt links src/main/res and the libraries' res (unpacked by deps/unpack_aars.py)
   against the framework, writing R for the app package, the resource package
   target/resources.ap_ and its R.txt. R for each library package is then written from that
   library's R.txt with the app's values.
3. com/android/tools/test_config.properties on the test class path points Robolectric at the
   resource package.
"""
import os, re, shutil, subprocess, sys

root, target, framework, all_files = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4] == "true"
java_dir = os.path.join(root, "src", "main", "java")


def link_sources():
    kept_out = set()
    if not all_files:
        for line in open(os.path.join(root, "kept-out.txt")):
            line = line.split("#", 1)[0].strip()
            if line:
                kept_out.add(line)
    out = os.path.join(target, "src")
    shutil.rmtree(out, ignore_errors=True)
    for folder, _, files in os.walk(java_dir):
        rel_dir = os.path.relpath(folder, java_dir)
        for name in files:
            rel = os.path.normpath(os.path.join(rel_dir, name))
            if rel in kept_out or not name.endswith((".kt", ".java")):
                continue
            # A second version of a class (Name.2.kt) clashes with the one that stands: never built.
            if all_files and re.search(r"\.\d\.(kt|java)$", name):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.link(os.path.join(folder, name), dest)


def read_symbols(path):
    """R.txt lines 'int[] styleable X { 1, 2 }' or 'int type name 0x7f..' by (type, name)."""
    symbols = {}
    for line in open(path):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, entries, gen):
    by_type = {}
    for (kind, name), (jtype, value) in sorted(entries.items()):
        by_type.setdefault(kind, []).append((jtype, name, value))
    lines = ["package %s;" % package, "", "public final class R {"]
    for kind, fields in sorted(by_type.items()):
        lines.append("  public static final class %s {" % kind)
        for jtype, name, value in fields:
            lines.append("    public static %s %s = %s;" % (jtype, name, value))
        lines.append("  }")
    lines.append("}")
    dest = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(dest), exist_ok=True)
    open(dest, "w").write("\n".join(lines) + "\n")


def resources():
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    libs_root = os.path.join(root, "deps", "target", "aar-res")
    libs = sorted(d for d in os.listdir(libs_root) if os.path.isdir(os.path.join(libs_root, d, "res")))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(root, "src", "main", "AndroidManifest.xml"),
           "-I", framework, "-S", os.path.join(root, "src", "main", "res")]
    for lib in libs:
        cmd += ["-S", os.path.join(libs_root, lib, "res")]
    cmd += ["-J", gen, "-F", os.path.join(target, "resources.ap_"), "--output-text-symbols", target]
    subprocess.run(cmd, check=True)
    app = read_symbols(os.path.join(target, "R.txt"))
    packages = {}
    for lib in os.listdir(libs_root):
        r_txt = os.path.join(libs_root, lib, "R.txt")
        if not os.path.exists(r_txt):
            continue
        package = open(os.path.join(libs_root, lib, "package.txt")).read().strip()
        entries = packages.setdefault(package, {})
        for key in read_symbols(r_txt):
            if key in app:
                entries[key] = app[key]
    app_package = re.search(r'package="([^"]+)"', open(os.path.join(root, "src", "main", "AndroidManifest.xml")).read()).group(1)
    for package, entries in packages.items():
        if package != app_package and entries:
            write_r(package, entries, gen)


def test_config():
    dest = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(dest, exist_ok=True)
    with open(os.path.join(dest, "test_config.properties"), "w") as out:
        out.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))


link_sources()
resources()
test_config()
