#!/usr/bin/env python3
"""Prepare Android libraries and resources for a plain Maven build (called by the pom).

usage: android_res.py BASEDIR APP_PACKAGE   (env ANDROID_AAPT=aapt2|aapt, default aapt;
       SOURCE_EXCLUDES: paths under src/main/java left out of the build;
       EXTRA_R_PACKAGES: packages that get a copy of the app's R;
       POMLESS_AARS: paths of AARs that are not pom dependencies, unpacked like the others)

0. Copies src/main/java (less SOURCE_EXCLUDES) and stubs/ into target/build-src, the one
   source root that kotlinc and javac compile.

1. Unpacks every AAR that maven-dependency-plugin copied to target/aar-files:
   classes.jar (+ libs/*.jar, with META-INF/*.kotlin_module) go into target/classes,
   so kotlinc, javac and the Robolectric tests see them; res/ and AndroidManifest.xml
   go to target/aar/<name>/.
2. Rewrites the library resources for Debian's aapt/aapt2 (Android 10) and the API 29
   framework-res: inlines <macro>s, <id> -> <item type="id">, fraction <dimen> ->
   <item type="dimen" format="fraction">, no format on android: attrs, no duplicate
   attrs in a declare-styleable, "@id/" -> "@+id/" in XML files, drops -vNN folders
   with NN > 29 and framework attributes API 29 lacks (android:lStar).
   The app's own src/main/res is used as is.
3. aapt: aapt package (app has priority, --auto-add-overlay).
   aapt2: aapt2 compile per res folder + aapt2 link with --stable-ids taken from the
   literal ids of hand-written R.java files under src/main/java.
   Both give target/resources.ap_ and the app's R.java; each library's R.java is then
   written from the library's R.txt with the app's final ids (target/generated-sources/r).
4. Writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
"""
import os, re, sys, shutil, subprocess, zipfile, io

FRAMEWORK = os.environ.get('ANDROID_FRAMEWORK_RES', '/usr/share/android-framework-res/framework-res.apk')
API = 29
base, app_package = sys.argv[1], sys.argv[2]
target = os.path.join(base, 'target')
aar_files = os.path.join(target, 'aar-files')
aar_dir = os.path.join(target, 'aar')
classes = os.path.join(target, 'classes')
gen = os.path.join(target, 'generated-sources', 'r')
app_res = os.path.join(base, 'src', 'main', 'res')
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
MODE = os.environ.get('ANDROID_AAPT', 'aapt')          # 'aapt' (aapt 1) or 'aapt2'; both from Debian's aapt package
AAPT = shutil.which(MODE) or sys.exit(MODE + ' not found: apt-get install aapt android-framework-res')

# --- 0. source tree of the build ---------------------------------------------
build_src = os.path.join(target, 'build-src')
shutil.rmtree(build_src, ignore_errors=True)
excludes = set(os.environ.get('SOURCE_EXCLUDES', '').split())
for top, skip in ((os.path.join(base, 'src', 'main', 'java'), excludes), (os.path.join(base, 'stubs'), set())):
    for root, _, files in os.walk(top):
        for fn in files:
            rel = os.path.relpath(os.path.join(root, fn), top)
            if rel not in skip and fn.endswith(('.java', '.kt')):
                os.makedirs(os.path.join(build_src, os.path.dirname(rel)), exist_ok=True)
                shutil.copy2(os.path.join(top, rel), os.path.join(build_src, rel))
unknown = sorted(e for e in excludes if not os.path.exists(os.path.join(base, 'src', 'main', 'java', e)))
if unknown:
    sys.exit('SOURCE_EXCLUDES names files that do not exist: ' + ' '.join(unknown))

# --- framework (API 29) public resources -----------------------------------
dump = subprocess.run([shutil.which('aapt') or AAPT, 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
fw = set(re.findall(r'spec resource 0x01\w+ android:(\w+/[\w.]+): flags=0x40000000', dump))
if not fw:
    sys.exit('cannot read ' + FRAMEWORK)

missing_fw = set()

def fw_has(kind, name):
    ok = f'{kind}/{name}' in fw
    if not ok:
        missing_fw.add(f'android:{name}')
    return ok

# --- 1. unpack AARs --------------------------------------------------------
shutil.rmtree(aar_dir, ignore_errors=True)
shutil.rmtree(os.path.join(classes, 'META-INF', 'services'), ignore_errors=True)
os.makedirs(classes, exist_ok=True)
for a in os.environ.get('POMLESS_AARS', '').split():   # fetched by the pom without their pom
    shutil.copy2(a, aar_files)
libs = []
for f in sorted(os.listdir(aar_files)):
    if not f.endswith('.aar'):
        continue
    name = f[:-4]
    out = os.path.join(aar_dir, name)
    with zipfile.ZipFile(os.path.join(aar_files, f)) as z:
        for e in z.namelist():
            if e.endswith('/'):
                continue
            if e == 'classes.jar' or (e.startswith('libs/') and e.endswith('.jar')):
                with zipfile.ZipFile(io.BytesIO(z.read(e))) as j:
                    for c in j.namelist():
                        if c.endswith('/') or c == 'META-INF/MANIFEST.MF':
                            continue
                        if c.startswith('META-INF/services/'):   # merge, don't overwrite
                            dst = os.path.join(classes, c)
                            os.makedirs(os.path.dirname(dst), exist_ok=True)
                            with open(dst, 'ab') as o:
                                o.write(j.read(c) + b'\n')
                            continue
                        j.extract(c, classes)   # keeps META-INF/*.kotlin_module for kotlinc
            elif e.startswith('res/') or e == 'AndroidManifest.xml':
                z.extract(e, out)
    m = os.path.join(out, 'AndroidManifest.xml')
    pkg = re.search(r'package="([\w.]+)"', open(m).read()).group(1) if os.path.exists(m) else None
    libs.append((name, pkg, os.path.join(out, 'res')))

# --- 2. make library resources acceptable to aapt 1 + API 29 ---------------
dropped = []
macros = {}
for name, pkg, res in libs:
    for d in (os.listdir(res) if os.path.isdir(res) else []):
        v = re.search(r'-v(\d+)(?:-|$)', d)
        if v and int(v.group(1)) > API:          # e.g. values-v31 (dynamic colours)
            shutil.rmtree(os.path.join(res, d)); dropped.append(f'{name}/{d}')
    for root, _, files in os.walk(res):
        for fn in files:
            if root.endswith('values') or '/values-' in root:
                text = open(os.path.join(root, fn), encoding='utf-8').read()
                for m in re.finditer(r'<macro name="([\w.]+)">(.*?)</macro>', text, re.S):
                    macros[m.group(1)] = m.group(2).strip()

for name, pkg, res in libs:
    for root, _, files in os.walk(res):
        for fn in files:
            if not fn.endswith('.xml'):
                continue
            p = os.path.join(root, fn)
            text = orig = open(p, encoding='utf-8').read()
            for _ in range(3):  # macros may name macros
                text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            is_values = os.path.basename(root).startswith('values')
            if is_values:
                text = re.sub(r'<macro name="[\w.]+">.*?</macro>\s*', '', text, flags=re.S)
                text = re.sub(r'<id name="([\w.]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([\w.]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
                # attrs/items naming framework attributes that API 29 lacks
                text = re.sub(r'\s*<attr name="android:(\w+)"\s*/>',
                              lambda m: m.group(0) if fw_has('attr', m.group(1)) else '', text)
                text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>.*?</item>',
                              lambda m: m.group(0) if fw_has('attr', m.group(1)) else '', text, flags=re.S)
                # aapt 1 allows no fraction in <dimen>
                text = re.sub(r'<dimen name="([\w.]+)">\s*([\d.]+%p?)\s*</dimen>',
                              r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
                # a framework attr may not be given a format again
                text = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', text)
                text = re.sub(r'<attr name="(android:\w+)" format="[^"]*"', r'<attr name="\1"', text)
                # duplicate <attr> inside one declare-styleable (aapt2 tolerates them)
                def dedupe(m):
                    seen, out = set(), []
                    for line in m.group(0).split('\n'):
                        a = re.search(r'<attr name="([\w:.]+)"\s*/>', line)
                        if a:
                            if a.group(1) in seen:
                                continue
                            seen.add(a.group(1))
                        out.append(line)
                    return '\n'.join(out)
                text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, text, flags=re.S)
            else:
                # XML attributes android:foo="..." that API 29 lacks (e.g. android:lStar in color/)
                text = re.sub(r'\s+android:(\w+)="[^"]*"',
                              lambda m: m.group(0) if fw_has('attr', m.group(1)) else '', text)
                # aapt 1 resolves "@id/x" in order: a forward reference needs "@+id/x"
                text = text.replace('"@id/', '"@+id/')
            if text != orig:
                open(p, 'w', encoding='utf-8').write(text)

# --- 3. aapt ---------------------------------------------------------------
lib_res = [r for _, _, r in libs if os.path.isdir(r) and any(os.scandir(r))]
# dependents before their dependencies: material, then appcompat, then the rest
prio = lambda r: (0 if '/material-' in r else 1 if '/appcompat-' in r else 2, r)
lib_res.sort(key=prio)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen, exist_ok=True)
rtxt_dir = os.path.join(target, 'r-txt')
os.makedirs(rtxt_dir, exist_ok=True)
apk = os.path.join(target, 'resources.ap_')
res_dirs = ([app_res] if os.path.isdir(app_res) else []) + lib_res   # highest priority first

def run(cmd):
    with open(os.path.join(target, 'aapt-command.txt'), 'a') as f:
        f.write(' '.join(cmd) + '\n')
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')

open(os.path.join(target, 'aapt-command.txt'), 'w').close()
if MODE == 'aapt':
    cmd = [AAPT, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', FRAMEWORK, '-J', gen, '--output-text-symbols', rtxt_dir, '-F', apk]
    for r in res_dirs:
        cmd += ['-S', r]
    run(cmd)
else:
    # aapt2 keeps ids fixed with --stable-ids: taken from hand-written R.java files under
    # src/main/java that carry literal ids (aapt 1 cannot: it forces attr to type 0x01).
    flat = os.path.join(target, 'aapt2')
    shutil.rmtree(flat, ignore_errors=True)
    os.makedirs(flat)
    zips = []
    for i, r in enumerate(res_dirs):
        z = os.path.join(flat, f'{i:03d}.zip')
        run([AAPT, 'compile', '--dir', r, '-o', z])
        zips.append(z)
    stable = os.path.join(target, 'stable-ids.txt')
    ids = {}
    for root, _, files in os.walk(os.path.join(base, 'src', 'main', 'java')):
        if 'R.java' not in files:
            continue
        cur = None
        for line in open(os.path.join(root, 'R.java'), encoding='utf-8'):
            m = re.search(r'class (\w+)\s*\{', line)
            if m and m.group(1) != 'R':
                cur = m.group(1)
            m = re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
            if m and cur and cur != 'styleable':
                ids[f'{app_package}:{cur}/{m.group(1)}'] = int(m.group(2), 0)
    with open(stable, 'w') as f:
        for k, v in sorted(ids.items()):
            f.write(f'{k} = 0x{v:08x}\n')
    # Manifest elements newer than the API 29 framework (<queries>) are warned of, not refused.
    cmd = [AAPT, 'link', '-o', apk, '-I', FRAMEWORK, '--manifest', manifest, '--auto-add-overlay', '--warn-manifest-validation',
           '--java', gen, '--output-text-symbols', os.path.join(rtxt_dir, 'R.txt'), '--stable-ids', stable]
    for z in reversed(zips):     # overlays: a later one wins, so the app's res goes last
        cmd += ['-R', z]
    assets = os.path.join(base, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    run(cmd)

# The app's own library packages without a hand-written R share the app's R (final ids).
app_r = open(os.path.join(gen, *app_package.split('.'), 'R.java'), encoding='utf-8').read()
for pkg in os.environ.get('EXTRA_R_PACKAGES', '').split():
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w', encoding='utf-8').write(
        app_r.replace(f'package {app_package};', f'package {pkg};', 1))

# Each library's R class holds only the symbols of its own R.txt (as the Android
# Gradle plugin does), with the ids of the app's final resource table.
def read_rtxt(text):
    syms = {}
    for line in text.splitlines():
        m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)$', line.strip())
        if m:
            syms[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return syms
app_syms = read_rtxt(open(os.path.join(rtxt_dir, 'R.txt')).read())
written = 0
for name, pkg, res in libs:
    if not pkg or pkg == app_package:
        continue
    with zipfile.ZipFile(os.path.join(aar_files, name + '.aar')) as z:
        lib_syms = read_rtxt(z.read('R.txt').decode()) if 'R.txt' in z.namelist() else {}
    if not lib_syms:
        continue
    by_type = {}
    for (t, n), (jt, v) in sorted(lib_syms.items()):
        jt, v = app_syms.get((t, n), (jt, v))
        by_type.setdefault(t, []).append(f'    public static {jt} {n} = {v};')
    out = [f'package {pkg};', '', 'public final class R {']
    for t, fields in by_type.items():
        out.append(f'  public static final class {t} {{')
        out += fields
        out.append('  }')
    out.append('}')
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(out) + '\n')
    written += 1

# --- 4. Robolectric build-system config -------------------------------------
tc = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(tc, exist_ok=True)
with open(os.path.join(tc, 'test_config.properties'), 'w') as f:
    f.write(f'android_merged_manifest={manifest}\n'
            f'android_resource_apk={os.path.join(target, "resources.ap_")}\n'
            f'android_custom_package={app_package}\n')
print(f'android_res: {len(libs)} AARs, {len(lib_res)} res dirs, {written} library R classes, '
      f'dropped {len(dropped)} res dirs above API {API}, inlined {len(macros)} macros; removed framework attrs API {API} lacks: {" ".join(sorted(missing_fw)) or "none"}')
