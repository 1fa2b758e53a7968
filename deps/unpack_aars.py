#!/usr/bin/env python3
"""Unpacks the AARs listed in target/aars.txt: classes.jar and libs/*.jar into target/classes,
res/, R.txt and the manifest's package into target/aar-res/<artifact>/ for the app's aapt run."""
import io, os, re, shutil, sys, zipfile

target = sys.argv[1]
classes = os.path.join(target, "classes")
res_root = os.path.join(target, "aar-res")
stamp = os.path.join(target, "aars.done")
aars = [p for p in open(os.path.join(target, "aars.txt")).read().strip().split(os.pathsep) if p]
if os.path.exists(stamp) and open(stamp).read() == "\n".join(aars):
    sys.exit(0)
shutil.rmtree(res_root, ignore_errors=True)
os.makedirs(classes, exist_ok=True)


def unjar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith((".class", ".kotlin_module")) or name.startswith("META-INF/services/"):
                jar.extract(name, classes)


def fix_styleable(match):
    """aapt 1 takes an attr once a styleable, and no format on an android: attr."""
    seen, lines = set(), []
    for attr in re.findall(r"<attr\b[^>]*?(?:/>|>.*?</attr>)", match.group(2), re.S):
        name = re.search(r'name="([^"]+)"', attr).group(1)
        if name in seen:
            continue
        seen.add(name)
        if name.startswith("android:"):
            attr = re.sub(r'\s+format="[^"]*"', "", attr)
        lines.append(attr)
    return match.group(1) + "\n    ".join(lines) + match.group(3)


def fix_res(out):
    """Rewrites the forms that aapt 2 takes and aapt 1 rejects."""
    for folder, _, files in os.walk(os.path.join(out, "res")):
        kind = os.path.basename(folder)
        for name in files:
            path = os.path.join(folder, name)
            if not name.endswith(".xml"):
                continue
            text = original = open(path, encoding="utf-8").read()
            if kind.startswith("values"):
                text = re.sub(r"<!--.*?-->", "", text, flags=re.S)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r"(<declare-styleable\b[^>]*[^/]>)(.*?)(</declare-styleable>)", fix_styleable, text, flags=re.S)
            else:
                text = text.replace('"@id/', '"@+id/')
            if text != original:
                open(path, "w", encoding="utf-8").write(text)


for aar in aars:
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for entry in names:
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                unjar(z.read(entry))
        manifest = z.read("AndroidManifest.xml").decode("utf-8") if "AndroidManifest.xml" in names else ""
        package = re.search(r'package="([^"]+)"', manifest)
        if not package:
            continue
        out = os.path.join(res_root, name)
        os.makedirs(out)
        open(os.path.join(out, "package.txt"), "w").write(package.group(1))
        for entry in names:
            if entry == "R.txt" or (entry.startswith("res/") and not entry.endswith("/")):
                z.extract(entry, out)
    fix_res(out)
open(stamp, "w").write("\n".join(aars))
