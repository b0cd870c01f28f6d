#!/usr/bin/env python3
"""Keeps each value resource (string, color, dimen, style, array, id, ...) defined once across
src/main/res/values*/ files: the first definition (files in name order) stays, later ones go.
With --union BRANCH..., first adds every entry the named git branches hold in the same files."""
import os, re, subprocess, sys

ENTRY = re.compile(r'(?:<!--.*?-->\s*)?<(string|color|dimen|style|declare-styleable|string-array|integer-array|array|item|integer|bool|plurals|attr|drawable|fraction)\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</\1>)', re.S)


def entries(text):
    out = []
    for m in ENTRY.finditer(text):
        kind = m.group(1)
        t = {'string-array': 'array', 'integer-array': 'array'}.get(kind, kind)
        if kind == 'item':
            tm = re.search(r'type="([^"]+)"', m.group(0))
            t = tm.group(1) if tm else 'item'
        out.append(((t, m.group(2)), m.group(0).strip()))
    return out


def write(path, items):
    with open(path, 'w', encoding='utf-8') as fh:
        fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for _, text in items:
            fh.write('    ' + text + '\n')
        fh.write('</resources>\n')


def main():
    root = 'src/main/res'
    dirs = sorted(d for d in os.listdir(root) if d.startswith('values'))
    branches = sys.argv[sys.argv.index('--union') + 1:] if '--union' in sys.argv else []
    for d in dirs:
        seen = set()
        for f in sorted(os.listdir(os.path.join(root, d))):
            path = os.path.join(root, d, f)
            if not f.endswith('.xml') or f == 'public.xml':
                continue
            text = open(path, encoding='utf-8').read()
            items = entries(text)
            names = {k for k, _ in items}
            for b in branches:
                r = subprocess.run(['git', 'show', '%s:%s' % (b, path)], capture_output=True, text=True)
                if r.returncode == 0:
                    for k, t in entries(r.stdout):
                        if k not in names:
                            names.add(k)
                            items.append((k, t))
            kept = []
            for k, t in items:
                if k in seen:
                    continue
                seen.add(k)
                kept.append((k, t))
            if len(kept) != len(entries(text)) or branches:
                write(path, kept)


if __name__ == '__main__':
    main()
