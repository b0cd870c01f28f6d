#!/usr/bin/env python3
"""Recomputes the compile set: the first-commit files that compile with all they use.

Run from the repo root after `mvn -q -DskipTests generate-sources` (R.java, unpacked AARs):
    python3 build/excludes.py            # rewrites the excludes between the markers in pom.xml
    python3 build/excludes.py --report   # also prints each excluded file's first errors to target/excludes-errors.txt
javac runs without a source path, so a file that uses an excluded one fails itself; files that fail
are dropped with every file that names them, until the rest compiles clean.
"""
import os, re, subprocess, sys, tempfile, shutil

ROOT = os.getcwd()
MAIN = 'src/main/java'
STUBS = 'stubs/java'
GEN = 'target/generated-sources/r'


def java_files(base):
    out = []
    for d, _, fs in os.walk(base):
        for f in fs:
            if f.endswith('.java'):
                out.append(os.path.join(d, f))
    return sorted(out)


def classpath():
    cp_file = 'target/compile-classpath.txt'
    if not os.path.exists(cp_file) or os.path.getmtime(cp_file) < os.path.getmtime('pom.xml'):
        subprocess.run(['mvn', '-q', '-o', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                        '-Dmdep.outputFile=' + cp_file], check=True)
    cp = open(cp_file).read().strip()
    return 'target/aar-classes/main' + os.pathsep + cp


PKG = re.compile(r'^\s*package\s+([\w.]+)\s*;', re.M)
IMP = re.compile(r'^\s*import\s+(static\s+)?([\w.]+)(\.\*)?\s*;', re.M)
IDENT = re.compile(r'\b[A-Z]\w*\b')
FQ = re.compile(r'\b((?:[a-z]\w*\.)+[A-Z]\w*)')
COMMENT = re.compile(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\\n])*"', re.S)


def graph(files):
    """file -> set of files it names (imports, same-package names, fully qualified names)."""
    by_fqn = {}
    info = {}
    for f in files:
        src = open(f, encoding='utf-8', errors='replace').read()
        m = PKG.search(src)
        pkg = m.group(1) if m else ''
        name = os.path.basename(f)[:-5]
        by_fqn[pkg + '.' + name] = f
        info[f] = (pkg, src)
    deps = {}
    for f, (pkg, src) in info.items():
        code = COMMENT.sub(' ', src)
        d = set()
        for m in IMP.finditer(code):
            parts = m.group(2).split('.')
            for i in range(len(parts), 0, -1):
                t = by_fqn.get('.'.join(parts[:i]))
                if t:
                    d.add(t)
                    break
        for ident in set(IDENT.findall(code)):
            t = by_fqn.get(pkg + '.' + ident)
            if t:
                d.add(t)
        for q in set(FQ.findall(code)):
            t = by_fqn.get(q)
            if t:
                d.add(t)
        d.discard(f)
        deps[f] = d
    return deps


ERR = re.compile(r'^(.*?\.java):(\d+): error: (.*)$')


def javac(files, cp):
    out = tempfile.mkdtemp(prefix='excl')
    empty = tempfile.mkdtemp(prefix='sp')
    argf = os.path.join(out, 'files.txt')
    with open(argf, 'w') as fh:
        fh.write('\n'.join(files))
    p = subprocess.run(['javac', '-J-Xmx6g', '-nowarn', '-encoding', 'UTF-8', '-proc:none', '-source', '8', '-target', '8',
                        '-Xlint:-options', '-Xmaxerrs', '1000000', '-d', out, '-cp', cp, '-sourcepath', empty, '@' + argf],
                       capture_output=True, text=True)
    shutil.rmtree(out, ignore_errors=True)
    errs = {}
    lines = p.stderr.splitlines()
    for i, line in enumerate(lines):
        m = ERR.match(line)
        if m:
            f = os.path.relpath(m.group(1), ROOT)
            errs.setdefault(f, []).append('%s: %s' % (m.group(2), m.group(3)))
    if p.returncode != 0 and not errs:
        sys.stderr.write(p.stderr[-4000:])
        raise SystemExit('javac failed without file errors')
    return errs


def main():
    report = '--report' in sys.argv
    cp = classpath()
    main_files = java_files(MAIN)
    fixed = java_files(STUBS) + java_files(GEN)
    deps = graph(main_files + java_files(STUBS))
    users = {}
    for f, ds in deps.items():
        for d in ds:
            users.setdefault(d, set()).add(f)
    excluded = set()
    first_errors = {}
    for round_ in range(30):
        files = [f for f in main_files if f not in excluded]
        errs = javac(fixed + files, cp)
        bad_fixed = [f for f in errs if not f.startswith(MAIN)]
        if bad_fixed:
            for f in bad_fixed:
                print('error in %s:\n  %s' % (f, '\n  '.join(errs[f][:5])))
            raise SystemExit('stubs or generated sources do not compile')
        if not errs:
            break
        todo = list(errs)
        for f in errs:
            first_errors.setdefault(f, errs[f][:3])
        blocked = {}
        for f in errs:
            seen, stack = set(), [f]
            while stack:
                g = stack.pop()
                for u in users.get(g, ()):
                    if u not in seen:
                        seen.add(u)
                        stack.append(u)
            blocked[f] = len(seen)
        for f in sorted(blocked, key=blocked.get, reverse=True)[:5]:
            print('  blocks %4d files: %s: %s' % (blocked[f], os.path.relpath(f, MAIN), errs[f][0]))
        while todo:
            f = todo.pop()
            if f in excluded:
                continue
            excluded.add(f)
            todo.extend(u for u in users.get(f, ()) if u.startswith(MAIN) and u not in excluded)
        print('round %d: %d files with errors, %d excluded, %d in' % (round_ + 1, len(errs), len(excluded),
                                                                      len(main_files) - len(excluded)))
    pom = open('pom.xml').read()
    start, end = '<!-- EXCLUDES-BEGIN -->', '<!-- EXCLUDES-END -->'
    body = ''.join('            <exclude>%s</exclude>\n' % os.path.relpath(f, MAIN).replace('$', '?') for f in sorted(excluded))
    pom = pom[:pom.index(start) + len(start)] + '\n' + body + pom[pom.index(end):]
    open('pom.xml', 'w').write(pom)
    print('compiled: %d of %d first-commit files; excluded %d' % (len(main_files) - len(excluded), len(main_files),
                                                                   len(excluded)))
    if report:
        with open('target/excludes-errors.txt', 'w') as fh:
            for f in sorted(first_errors):
                fh.write('%s\n  %s\n' % (f, '\n  '.join(first_errors[f])))


if __name__ == '__main__':
    main()
