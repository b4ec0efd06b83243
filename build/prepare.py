#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (exec-maven-plugin).

1. Unzips each main AAR's classes.jar and libs/*.jar into target/classes, and each test AAR's into
   target/test-classes, so that javac and the tests see them.
2. Copies each AAR's res, rewritten where Debian's aapt 1 rejects aapt2 syntax, and its assets, and
   runs aapt on src/main/res (first, so it wins) plus those copies: com.QuariMex.ieduca.R, R.txt
   and the resource APK, which holds the assets as a device's APK does (libphonenumber's metadata).
3. Writes <package>.R for each AAR with a non-empty R.txt, holding its own symbols with the app's
   values.
4. Writes Robolectric's com/android/tools/test_config.properties.
5. Makes the loopback certificate of the stand-in backend (stubs/backend) with keytool, once:
   target/backend.jks, which the test JVM also takes as its trust store.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
AARS = os.path.join(T, 'aars')
RES_COPIES = os.path.join(T, 'aar-res')
ASSETS = os.path.join(T, 'aar-assets')
GEN = os.path.join(T, 'generated-sources', 'r')
OUT = os.path.join(T, 'android')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src', 'main', 'res')


def unzip_classes(aar, dest, scratch):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                tmp = os.path.join(scratch, 'jar.tmp')
                with open(tmp, 'wb') as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(tmp) as jar:
                    for entry in jar.namelist():
                        if entry.endswith('.class'):
                            jar.extract(entry, dest)
                os.remove(tmp)


def qualifier_too_new(folder):
    m = re.search(r'-v(\d+)', folder)
    return m is not None and int(m.group(1)) >= 30


def rewrite_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([-0-9.]+%p?)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(m):
        return re.sub(r'<attr(?=[^>]*name="android:)([^>]*?)\s+format="[^"]*"', r'<attr\1', m.group(0))
    return re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)


def copy_res(aar, name):
    dest = os.path.join(RES_COPIES, name)
    package, rtxt = None, ''
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == 'AndroidManifest.xml':
                package = re.search(r'package="([^"]+)"', z.read(entry).decode('utf-8')).group(1)
            elif entry == 'R.txt':
                rtxt = z.read(entry).decode('utf-8')
            elif entry.startswith('assets/') and not entry.endswith('/'):
                path = os.path.join(ASSETS, entry[7:])
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(z.read(entry))
            elif entry.startswith('res/') and not entry.endswith('/'):
                folder = entry.split('/')[1]
                if qualifier_too_new(folder):
                    continue
                data = z.read(entry)
                if entry.endswith('.xml'):
                    text = data.decode('utf-8')
                    if folder.startswith('values'):
                        text = rewrite_values(text)
                    elif folder.startswith('layout'):
                        text = text.replace('"@id/', '"@+id/')
                    data = text.encode('utf-8')
                path = os.path.join(dest, entry[4:])
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(data)
    return package, rtxt, (dest if os.path.isdir(dest) else None)


def read_symbols(rtxt):
    """R.txt lines: '<java type> <res type> <name> <value>' -> {(res type, name): (java type, value)}."""
    symbols = {}
    for line in rtxt.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_library_r(package, own, app):
    by_type = {}
    for (rtype, name) in own:
        if (rtype, name) in app:
            by_type.setdefault(rtype, []).append((name, app[(rtype, name)]))
    if not by_type:
        return
    lines = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted(by_type):
        lines.append('  public static final class %s {' % rtype)
        for name, (jtype, value) in sorted(by_type[rtype]):
            value = value.strip()
            if jtype == 'int[]':
                value = 'new int[] ' + value
            lines.append('    public static %s %s = %s;' % (jtype, name, value))
        lines.append('  }')
    lines.append('}')
    path = os.path.join(GEN, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    # aapt writes into staging folders; the previous R, R.txt and resource APK are replaced only
    # when aapt succeeds, so a failing resource leaves the last good build in place.
    stage_gen, stage_out = GEN + '.new', OUT + '.new'
    for d in (RES_COPIES, ASSETS, stage_gen, stage_out):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    classes, test_classes = os.path.join(T, 'classes'), os.path.join(T, 'test-classes')
    libraries, res_dirs = {}, []
    for scope, dest in (('main', classes), ('test', test_classes)):
        folder = os.path.join(AARS, scope)
        for aar in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
            path = os.path.join(folder, aar)
            unzip_classes(path, dest, stage_out)
            if scope == 'main':
                package, rtxt, res = copy_res(path, aar[:-4])
                if res:
                    res_dirs.append(res)
                if package and rtxt.strip() and package != 'com.QuariMex.ieduca':
                    libraries.setdefault(package, {}).update(read_symbols(rtxt))
    cmd = ['aapt', 'package', '-f', '--no-crunch', '--auto-add-overlay', '-m',
           '-M', MANIFEST, '-S', APP_RES]
    for res in res_dirs:
        cmd += ['-S', res]
    cmd += ['-A', ASSETS, '-I', FRAMEWORK, '-J', stage_gen, '--output-text-symbols', stage_out,
            '-F', os.path.join(stage_out, 'resources.ap_')]
    result = subprocess.run(cmd)
    if result.returncode != 0:
        for d in (stage_gen, stage_out):
            shutil.rmtree(d, ignore_errors=True)
        sys.exit('aapt failed; the previous R and resources are kept')
    for stage, final in ((stage_gen, GEN), (stage_out, OUT)):
        shutil.rmtree(final, ignore_errors=True)
        os.rename(stage, final)
    with open(os.path.join(OUT, 'R.txt')) as f:
        app = read_symbols(f.read())
    for package, own in libraries.items():
        write_library_r(package, own, app)
    config = os.path.join(test_classes, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_resource_apk=%s\n' % os.path.join(OUT, 'resources.ap_'))
    keystore = os.path.join(T, 'backend.jks')
    if not os.path.exists(keystore):
        subprocess.run(['keytool', '-genkeypair', '-alias', 'backend', '-keyalg', 'RSA',
                        '-keysize', '2048', '-validity', '3650', '-dname', 'CN=127.0.0.1',
                        '-ext', 'SAN=ip:127.0.0.1,dns:localhost', '-storetype', 'PKCS12',
                        '-keystore', keystore, '-storepass', 'backend', '-keypass', 'backend'],
                       check=True)


if __name__ == '__main__':
    main()
