#!/usr/bin/env python3
# usage: python3 build-tools/autoexclude.py WORKTREE [--from-scratch] [--pom FILE]   (FILE relative to WORKTREE; default pom.xml)
# Compiles; every first-commit source file with an error is added to the pom's exclude list; repeats until the build compiles.
import re, subprocess, sys, os
wt = sys.argv[1]; scratch = '--from-scratch' in sys.argv
pomname = sys.argv[sys.argv.index('--pom')+1] if '--pom' in sys.argv else 'pom.xml'
pom = os.path.join(wt, pomname)
def read(): return open(pom).read()
txt = read()
lines = txt.split('\n')
ex_idx = [i for i,l in enumerate(lines) if '<exclude name="' in l]
anchor = ex_idx[0] if ex_idx else None
excl = [re.search(r'name="([^"]+)"', lines[i]).group(1) for i in ex_idx]
keep = [e for e in excl if '*' in e]  # wildcard excludes stay
cur = set(keep) if scratch else set(excl)
def write(ex):
    ls = [l for l in lines if '<exclude name="' not in l]
    ins = ['                    <exclude name="%s"/>' % e for e in sorted(ex)]
    ls[anchor:anchor] = ins
    open(pom, 'w').write('\n'.join(ls))
    return ls
it = 0
while True:
    it += 1
    write(cur)
    r = subprocess.run(['mvn', '-B', '-o', '-q', 'compile', '-f', pomname], cwd=wt, capture_output=True, text=True)
    out = r.stdout + r.stderr
    open(os.path.join(wt, 'target', 'autoexclude-iter%d.log' % it), 'w').write(out)
    if r.returncode == 0:
        print('iteration %d: compiles, %d excluded' % (it, len(cur))); break
    bad = set()
    for m in re.finditer(r'\[ERROR\] (/\S+?\.(?:kt|java))', out):
        p = m.group(1)
        if '/filtered-src/' in p: p = p.split('/filtered-src/')[1]
        else: continue
        if os.path.exists(os.path.join(wt, 'src/main/java', p)): bad.add(p)
        else: print('error outside src/main/java:', p)
    new = bad - cur
    print('iteration %d: %d files with errors, %d new' % (it, len(bad), len(new)), flush=True)
    if not new:
        print(out[-3000:]); sys.exit(1)
    cur |= new
