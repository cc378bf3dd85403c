#!/usr/bin/env python3
"""Unpacks the AARs that build/aars copied: each into TARGET/aar/<its repository path>, for build/res.py,
and the classes of its classes.jar and libs/*.jar into TARGET/classes, the class path entry that the app gets.

aars.py TARGET
"""
import io, os, sys, zipfile

target = sys.argv[1]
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
                    with zipfile.ZipFile(io.BytesIO(z.read(inner))) as jar:
                        jar.extractall(classes)
        open(stamp, "w").close()
