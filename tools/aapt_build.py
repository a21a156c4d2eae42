#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin) before javac.

Unpacks the AARs that maven-dependency-plugin copied into target/aars: their classes go to
target/classes (test-only ones to target/test-aar-classes) and their res/ folders are kept; then
Debian's aapt makes R and target/resources.ap_ from the app's manifest, res and assets.
"""
import glob, io, os, re, shutil, subprocess, zipfile

TARGET = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar, classes_dir):
    """Extracts an AAR's jars into classes_dir and its res/ into target/aar-res; returns (res, package)."""
    name = os.path.splitext(os.path.basename(aar))[0]
    res_dir = os.path.join(TARGET, "aar-res", name)
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                zipfile.ZipFile(io.BytesIO(z.read(entry))).extractall(classes_dir)
            elif entry.startswith("res/") and not entry.endswith("/"):
                data = z.read(entry)
                if entry.startswith("res/values"):
                    # aapt v1 rejects <id name="x"/> in values files.
                    data = re.sub(rb"<id name=", rb'<item type="id" name=', data)
                path = os.path.join(res_dir, entry[len("res/"):])
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as f:
                    f.write(data)
        package = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()
    return (res_dir if os.path.isdir(res_dir) else None), package


def main():
    shutil.rmtree(os.path.join(TARGET, "aar-res"), ignore_errors=True)
    main_aars = sorted(glob.glob(os.path.join(TARGET, "aars", "main", "*.aar")))
    names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(TARGET, "aars", "test", "*.aar")))
                 if os.path.basename(a) not in names]
    res_dirs, packages = [], []
    for aar in main_aars:
        res, package = unpack(aar, os.path.join(TARGET, "classes"))
        if res:
            res_dirs.append(res)
            packages.append(package)
    for aar in test_aars:
        unpack(aar, os.path.join(TARGET, "test-aar-classes"))
    r_dir = os.path.join(TARGET, "generated-sources", "r")
    os.makedirs(r_dir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["-A", "src/main/assets", "-I", FRAMEWORK, "-J", r_dir,
            "--extra-packages", ":".join(sorted(set(packages))),
            "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(cmd, check=True)


if __name__ == "__main__":
    main()
