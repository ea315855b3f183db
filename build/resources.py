#!/usr/bin/env python3
"""Packages src/main/AndroidManifest.xml, src/main/res and src/main/assets with Debian's aapt,
checks that every value of aapt's R equals the one in R.java, and writes the
com/android/tools/test_config.properties through which Robolectric finds them. Also takes
classes.jar out of androidx.test:monitor's AAR, which the build copies to target/monitor.

Usage: python3 build/resources.py FRAMEWORK_RES_APK        (the build runs this)
       python3 build/resources.py FRAMEWORK_RES_APK --pin  (rewrites res/values/public.xml so that
       every resource that exists is pinned to its number in R.java, then packages as above)
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MAIN = os.path.join(ROOT, 'src', 'main')
TARGET = os.path.join(ROOT, 'target')
PACKAGE = 'com.garvinex.locoso.revise.android'
R_JAVA = os.path.join(MAIN, 'java', *PACKAGE.split('.'), 'R.java')
PUBLIC_XML = os.path.join(MAIN, 'res', 'values', 'public.xml')

MEMBER = re.compile(r'public static final (int(?:\[\])?)\s+(\w+)\s*=\s*([^;]*);', re.S)
CLASS = re.compile(r'public static final class (\w+)\s*\{')


def read_r(path):
    """(type, name) -> value text with blanks removed, for every member of an R.java."""
    text = re.sub(r'/\*.*?\*/|//[^\n]*', '', open(path, encoding='utf-8').read(), flags=re.S)
    values = {}
    for m in CLASS.finditer(text):
        depth, i = 1, m.end()
        while depth:
            depth += {'{': 1, '}': -1}.get(text[i], 0)
            i += 1
        for member in MEMBER.finditer(text[m.end():i - 1]):
            values[(m.group(1), member.group(2))] = normalize(member.group(3))
    return values


def normalize(value):
    value = ''.join(value.split())
    if value.startswith('{'):
        return '{' + ','.join(str(int(v, 0)) for v in value.strip('{}').split(',') if v) + '}'
    return str(int(value, 0))


def aapt(framework, gen):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
               '-M', os.path.join(MAIN, 'AndroidManifest.xml'),
               '-S', os.path.join(MAIN, 'res'),
               '-I', framework,
               '-J', gen,
               '-F', os.path.join(TARGET, 'resources.ap_')]
    assets = os.path.join(MAIN, 'assets')
    if os.path.isdir(assets):
        command += ['-A', assets]
    subprocess.run(command, check=True)
    return read_r(os.path.join(gen, *PACKAGE.split('.'), 'R.java'))


def pin(framework, wanted):
    """Writes public.xml for what aapt finds in res/, numbered as in R.java."""
    if os.path.exists(PUBLIC_XML):
        os.remove(PUBLIC_XML)
    found = aapt(framework, os.path.join(TARGET, 'aapt-unpinned'))
    lines, missing = [], []
    for (kind, name) in sorted(found):
        if kind == 'styleable':
            continue
        if (kind, name) not in wanted:
            missing.append('R.%s.%s' % (kind, name))
            continue
        if kind == 'id':
            # aapt only takes a public id that a values file defines, not one a layout makes
            lines.insert(0, '    <item type="id" name="%s" />' % name)
        lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, int(wanted[(kind, name)])))
    if missing:
        sys.exit('resources that R.java does not hold: ' + ', '.join(missing))
    with open(PUBLIC_XML, 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- every resource that exists, at its number in R.java -->\n<resources>\n')
        out.write('\n'.join(lines) + '\n</resources>\n')


def main():
    framework = sys.argv[1]
    os.makedirs(TARGET, exist_ok=True)
    monitor = os.path.join(TARGET, 'monitor')
    if os.path.exists(os.path.join(monitor, 'monitor.aar')):
        zipfile.ZipFile(os.path.join(monitor, 'monitor.aar')).extract('classes.jar', monitor)
    wanted = read_r(R_JAVA)
    if '--pin' in sys.argv:
        pin(framework, wanted)
    made = aapt(framework, os.path.join(TARGET, 'aapt-gen'))
    wrong = ['R.%s.%s is %s in aapt\'s R, %s in R.java' % (k[0], k[1], v, wanted.get(k))
             for k, v in sorted(made.items()) if wanted.get(k) != v]
    if wrong:
        sys.exit('aapt\'s R differs from R.java (run build/resources.py with --pin?):\n' + '\n'.join(wrong))
    config = os.path.join(TARGET, 'robolectric-config', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    assets = os.path.join(MAIN, 'assets')
    if not os.path.isdir(assets):
        assets = os.path.join(TARGET, 'no-assets')
        os.makedirs(assets, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as out:
        out.write('android_merged_manifest=%s\n' % os.path.join(MAIN, 'AndroidManifest.xml'))
        out.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        out.write('android_merged_assets=%s\n' % assets)
        out.write('android_custom_package=%s\n' % PACKAGE)


if __name__ == '__main__':
    main()
