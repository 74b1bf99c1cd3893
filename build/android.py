#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs, links all resources with Debian's aapt v1,
writes the R classes, Robolectric's test_config.properties and the stub server's TLS key and trust stores."""
import glob, os, re, shutil, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
unpacked = os.path.join(target, "aar-unpacked")
gen = os.path.join(target, "generated-sources", "r")


def unpack(scope, classes_dir):
    libs = []
    for aar in sorted(glob.glob(os.path.join(target, "aars", scope, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(unpacked, name)
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            patch_res(os.path.join(out, "res"))
        jars = [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar"))
        for jar in filter(os.path.exists, jars):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir, [n for n in z.namelist()
                                         if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
        libs.append(out)
    return libs


def patch_res(res):
    """Rewrites the aapt2-era forms that aapt v1 rejects."""
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = text
        if "/values" in path:
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:)', r"<attr \1", new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
        elif "/layout" in path:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def manifest_package(path):
    with open(path, encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def write_library_r(libs, symbols):
    """One R class per library package, holding the app's ids for the symbols that library declares."""
    for lib in libs:
        rtxt = os.path.join(lib, "R.txt")
        if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        package = manifest_package(os.path.join(lib, "AndroidManifest.xml"))
        wanted = set()
        with open(rtxt) as f:
            for line in f:
                parts = line.split()
                if len(parts) >= 3:
                    wanted.add((parts[1], parts[2]))
        classes = {}
        for (kind, name), (jtype, value) in symbols.items():
            if (kind, name) in wanted:
                classes.setdefault(kind, []).append(f"    public static {jtype} {name} = {value};")
        out = os.path.join(gen, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "w") as f:
            f.write(f"package {package};\n\npublic final class R {{\n")
            for kind, lines in sorted(classes.items()):
                f.write(f"  public static final class {kind} {{\n" + "\n".join(sorted(lines)) + "\n  }\n")
            f.write("}\n")


def read_symbols(path):
    symbols = {}
    with open(path) as f:
        for line in f:
            jtype, kind, name, value = line.rstrip("\n").split(" ", 3)
            symbols[(kind, name)] = (jtype, value.replace("{", "new int[] {") if jtype == "int[]" else value)
    return symbols


def main():
    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    libs = unpack("main", classes)
    unpack("test", test_classes)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
           "-S", os.path.join(base, "src", "main", "res")]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, "res")):
            cmd += ["-S", os.path.join(lib, "res")]
    cmd += ["-J", gen, "--output-text-symbols", target, "-F", os.path.join(target, "app.ap_")]
    subprocess.run(cmd, check=True)
    app_r = os.path.join(gen, "com", "renbera", "general", "R.java")
    with open(app_r) as f:
        text = f.read()
    second = os.path.join(gen, "com", "renbera", "sunnybrook_985", "R.java")
    os.makedirs(os.path.dirname(second), exist_ok=True)
    with open(second, "w") as f:
        f.write(text.replace("package com.renbera.general;", "package com.renbera.sunnybrook_985;", 1))
    write_library_r(libs, read_symbols(os.path.join(target, "R.txt")))

    config = os.path.join(test_classes, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={os.path.join(target, 'app.ap_')}\n"
                "android_custom_package=com.renbera.general\n")

    keystore = os.path.join(target, "stub-keystore.p12")
    truststore = os.path.join(target, "stub-truststore.p12")
    if not os.path.exists(truststore):
        store = ["-storetype", "PKCS12", "-storepass", "changeit"]
        subprocess.run(["keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                        "-validity", "3650", "-dname", "CN=localhost", "-ext", "san=dns:localhost",
                        "-keystore", keystore, "-keypass", "changeit"] + store, check=True)
        cert = os.path.join(target, "stub.cer")
        subprocess.run(["keytool", "-exportcert", "-alias", "stub", "-keystore", keystore, "-file", cert] + store,
                       check=True)
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "stub", "-file", cert,
                        "-keystore", truststore] + store, check=True)


main()
