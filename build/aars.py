#!/usr/bin/env python3
"""Unpacks the AARs that build/aars copied: each into TARGET/aar/<its repository path>, for build/res.py,
and the classes of its classes.jar and libs/*.jar into TARGET/classes, the class path entry that the app gets.
The AARs of JETIFY still name the old support library; their jars go through Jetifier (build/Jetify.java) first.

aars.py TARGET
"""
import glob, io, os, subprocess, sys, tempfile, zipfile

JETIFY = ("io/github/scwang90/",)

target = sys.argv[1]


def jetify(data):
    with tempfile.TemporaryDirectory() as tmp:
        src, dst = os.path.join(tmp, "in.jar"), os.path.join(tmp, "out.jar")
        open(src, "wb").write(data)
        jars = os.pathsep.join(glob.glob(os.path.join(target, "jetifier", "*.jar")))
        subprocess.run(["java", "-cp", jars, os.path.join(os.path.dirname(os.path.abspath(__file__)), "Jetify.java"), src, dst], check=True)
        return open(dst, "rb").read()


files, out, classes = os.path.join(target, "aar-files"), os.path.join(target, "aar"), os.path.join(target, "classes")
for d, _, names in sorted(os.walk(files)):
    for name in sorted(names):
        if not name.endswith(".aar"):
            continue
        aar = os.path.join(d, name)
        dst = os.path.join(out, os.path.relpath(aar, files)[:-4])
        stamp = os.path.join(dst, ".unpacked")
        if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
            continue
        with zipfile.ZipFile(aar) as z:
            z.extractall(dst)
            for inner in z.namelist():
                if inner == "classes.jar" or (inner.startswith("libs/") and inner.endswith(".jar")):
                    data = z.read(inner)
                    if os.path.relpath(aar, files).startswith(JETIFY):
                        data = jetify(data)
                    with zipfile.ZipFile(io.BytesIO(data)) as jar:
                        jar.extractall(classes)
        open(stamp, "w").close()
