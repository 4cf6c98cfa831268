// Stand-in for the Mixin library's launcher: a Java agent applying @Mixin classes (not served by any registry here).
package org.spongepowered.asm.launch;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class MixinAgent implements ClassFileTransformer, Opcodes {
    private static final String P = "Lorg/spongepowered/asm/mixin/";
    private static final String CB = "org/spongepowered/asm/mixin/injection/callback/";
    private static final String CI = CB + "CallbackInfo", CIR = CB + "CallbackInfoReturnable";
    private static final Map<String, List<byte[]>> MIXINS = new HashMap<>();

    public static void premain(String arg, Instrumentation inst) {
        try {
            ClassLoader sys = ClassLoader.getSystemClassLoader();
            var cfg = JsonParser.parseReader(new InputStreamReader(open(sys, arg), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            String pkg = cfg.get("package").getAsString();
            // Only the mixins and client arrays are read, and client mixins apply on either side,
            // whereas the library also reads a server array and applies each list only on its own
            // side.
            for (String key : new String[] {"mixins", "client"}) {
                if (!cfg.has(key)) continue;
                for (var e : cfg.getAsJsonArray(key)) {
                    byte[] b;
                    try (InputStream in = open(sys, (pkg + "." + e.getAsString()).replace('.', '/') + ".class")) {
                        b = in.readAllBytes();
                    }
                    ClassNode cn = new ClassNode();
                    new ClassReader(b).accept(cn, ClassReader.SKIP_CODE);
                    AnnotationNode a = ann(cn.invisibleAnnotations, cn.visibleAnnotations, "Mixin;");
                    if (a == null) throw new IllegalStateException(cn.name + " has no @Mixin");
                    for (Object t : val(a, "value", List.of())) {
                        MIXINS.computeIfAbsent(((Type) t).getInternalName(), k -> new ArrayList<>()).add(b);
                    }
                    for (Object t : val(a, "targets", List.of())) {
                        MIXINS.computeIfAbsent(((String) t).replace('.', '/'), k -> new ArrayList<>()).add(b);
                    }
                }
            }
            inst.addTransformer(new MixinAgent());
        } catch (Throwable t) {
            fail("Mixin config " + arg + " could not be loaded", t);
        }
    }

    private static InputStream open(ClassLoader cl, String res) {
        return Objects.requireNonNull(cl.getResourceAsStream(res), () -> "Mixin resource not found: " + res);
    }

    private static void fail(String msg, Throwable t) {
        System.err.println("[Mixin] FATAL: " + msg);
        if (t != null) t.printStackTrace();
        System.out.flush();
        System.err.flush();
        // Any failure halts the JVM with status 1, whereas the Mixin library throws an error to
        // its caller.
        Runtime.getRuntime().halt(1);
    }

    private static AnnotationNode ann(List<AnnotationNode> a, List<AnnotationNode> b, String suffix) {
        for (List<AnnotationNode> l : Arrays.asList(a, b)) {
            if (l == null) continue;
            for (AnnotationNode n : l) {
                if (n.desc.equals(P + suffix) || n.desc.equals(P + "injection/" + suffix)) return n;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T val(AnnotationNode a, String key, T def) {
        for (int i = 0; a.values != null && i < a.values.size(); i += 2) {
            if (a.values.get(i).equals(key)) return (T) a.values.get(i + 1);
        }
        return def;
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
        List<byte[]> mixins = name == null ? null : MIXINS.get(name);
        try {
            return mixins == null ? null : apply(loader, name, bytes, mixins);
        } catch (Throwable t) {
            fail("Applying mixins to " + name + " failed", t);
            return null;
        }
    }

    private static byte[] apply(ClassLoader loader, String name, byte[] bytes, List<byte[]> mixins) {
        ClassNode t = new ClassNode();
        new ClassReader(bytes).accept(t, ClassReader.SKIP_FRAMES);
        Map<MethodNode, AbstractInsnNode[]> orig = new LinkedHashMap<>();
        for (MethodNode x : t.methods) orig.put(x, x.instructions.toArray());
        for (byte[] mb : mixins) {
            ClassNode raw = new ClassNode(), m = new ClassNode();
            new ClassReader(mb).accept(raw, ClassReader.SKIP_FRAMES);
            String simple = raw.name.substring(raw.name.lastIndexOf('/') + 1);
            Map<String, String> map = new HashMap<>(Map.of(raw.name, name));
            for (MethodNode mm : raw.methods) {
                if (mm.name.startsWith("lambda$")) {
                    map.put(raw.name + "." + mm.name + mm.desc, mm.name + "$" + simple);
                }
            }
            raw.accept(new ClassRemapper(m, new SimpleRemapper(map)));
            for (String i : m.interfaces) {
                if (!t.interfaces.contains(i)) t.interfaces.add(i);
            }
            for (var f : m.fields) {
                if ((f.access & ACC_STATIC) != 0) f.access &= ~ACC_FINAL;
                // @Shadow members are dropped and never looked up in the target, whereas the
                // library reports a shadow that it cannot find.
                if (ann(f.invisibleAnnotations, f.visibleAnnotations, "Shadow;") == null) {
                    t.fields.add(f);
                }
            }
            for (MethodNode mm : m.methods) {
                if (mm.name.equals("<init>") || (mm.access & ACC_ABSTRACT) != 0
                        || ann(mm.invisibleAnnotations, mm.visibleAnnotations, "Shadow;") != null) {
                    continue;
                }
                if (mm.name.equals("<clinit>")) {
                    mm.name = "mixin$clinit$" + simple;
                    mm.access = ACC_PRIVATE | ACC_STATIC | ACC_SYNTHETIC;
                    MethodNode ci = t.methods.stream().filter(x -> x.name.equals("<clinit>")).findFirst().orElse(null);
                    if (ci == null) {
                        t.methods.add(ci = new MethodNode(ACC_STATIC, "<clinit>", "()V", null, null));
                        ci.instructions.add(new InsnNode(RETURN));
                    }
                    ci.instructions.insert(
                            new MethodInsnNode(INVOKESTATIC, name, mm.name, "()V", (t.access & ACC_INTERFACE) != 0));
                }
                t.methods.add(mm);
                AnnotationNode inj = ann(mm.invisibleAnnotations, mm.visibleAnnotations, "Inject;");
                if (inj != null) inject(t, orig, mm, inj, raw.name);
            }
        }
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS) {
            @Override
            protected String getCommonSuperClass(String a, String b) {
                ClassReader ra = read(loader, a), rb = read(loader, b);
                if (ra == null || rb == null || (ra.getAccess() & ACC_INTERFACE) != 0
                        || (rb.getAccess() & ACC_INTERFACE) != 0) {
                    return "java/lang/Object";
                }
                Set<String> seen = new HashSet<>();
                for (ClassReader r = ra; r != null; r = read(loader, r.getSuperName())) {
                    seen.add(r.getClassName());
                }
                for (ClassReader r = rb; r != null; r = read(loader, r.getSuperName())) {
                    if (seen.contains(r.getClassName())) return r.getClassName();
                }
                return "java/lang/Object";
            }
        };
        t.accept(cw);
        return cw.toByteArray();
    }

    private static ClassReader read(ClassLoader loader, String name) {
        if (name == null) return null;
        InputStream l = loader == null ? null : loader.getResourceAsStream(name + ".class");
        try (InputStream in = l != null ? l : ClassLoader.getSystemClassLoader().getResourceAsStream(name + ".class")) {
            return in == null ? null : new ClassReader(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static void inject(ClassNode t, Map<MethodNode, AbstractInsnNode[]> orig, MethodNode h,
            AnnotationNode inj, String mixin) {
        List<AnnotationNode> at = val(inj, "at", List.of());
        String where = at.isEmpty() ? "?" : val(at.get(0), "value", "?");
        boolean canc = val(inj, "cancellable", false);
        int require = val(inj, "require", -1);
        // A selector matches only a plain name, or a name with a descriptor. The library's
        // wildcards and owner-qualified selectors therefore match nothing here and fail unless
        // require is 0.
        for (String sel : val(inj, "method", List.<String>of())) {
            int p = sel.indexOf('(');
            String n = p < 0 ? sel : sel.substring(0, p), d = p < 0 ? null : sel.substring(p);
            int hits = 0;
            for (MethodNode tm : orig.keySet()) {
                if (!tm.name.equals(n) || (d != null && !d.equals(tm.desc)) || tm.instructions.size() == 0) {
                    continue;
                }
                hits++;
                Type ret = Type.getReturnType(tm.desc);
                boolean v = ret.getSort() == Type.VOID;
                // Primitive return types are refused here, where the library boxes them into
                // CallbackInfoReturnable. Points such as INVOKE, TAIL or FIELD are also refused.
                if (!v && ret.getSort() != Type.OBJECT && ret.getSort() != Type.ARRAY
                        || !where.equals("HEAD") && !where.equals("RETURN")) {
                    fail("@Inject " + mixin + "." + h.name + ": unsupported @At(" + where + ") or return type in "
                            + t.name + "." + tm.name, null);
                }
                String ci = v ? CI : CIR;
                if (where.equals("HEAD")) {
                    int loc = tm.maxLocals++;
                    InsnList l = call(t, tm, h, ci, canc, -1, loc);
                    if (canc) {
                        LabelNode go = new LabelNode();
                        l.add(new VarInsnNode(ALOAD, loc));
                        l.add(new MethodInsnNode(INVOKEVIRTUAL, ci, "isCancelled", "()Z"));
                        l.add(new JumpInsnNode(IFEQ, go));
                        if (!v) cast(l, ret, loc);
                        l.add(new InsnNode(v ? RETURN : ARETURN));
                        l.add(go);
                    }
                    tm.instructions.insert(l);
                } else {
                    for (AbstractInsnNode i : orig.get(tm)) {
                        if (i.getOpcode() != (v ? RETURN : ARETURN)) continue;
                        int loc = (tm.maxLocals += 2) - 2;
                        InsnList l = new InsnList();
                        if (!v) l.add(new VarInsnNode(ASTORE, loc));
                        l.add(call(t, tm, h, ci, canc, v ? -1 : loc, loc + 1));
                        if (!v) cast(l, ret, loc + 1);
                        tm.instructions.insertBefore(i, l);
                    }
                }
            }
            if (hits == 0 && require != 0) {
                fail("@Inject in mixin " + mixin + " (handler " + h.name + "): selector \"" + sel
                        + "\" matched no method in target " + t.name, null);
            }
        }
    }

    private static void cast(InsnList l, Type ret, int loc) {
        l.add(new VarInsnNode(ALOAD, loc));
        l.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;"));
        l.add(new TypeInsnNode(CHECKCAST, ret.getInternalName()));
    }

    private static InsnList call(ClassNode t, MethodNode tm, MethodNode h, String ci, boolean canc, int valLoc,
            int ciLoc) {
        InsnList l = new InsnList();
        l.add(new TypeInsnNode(NEW, ci));
        l.add(new InsnNode(DUP));
        l.add(new LdcInsnNode(tm.name));
        l.add(new InsnNode(canc ? ICONST_1 : ICONST_0));
        if (valLoc >= 0) l.add(new VarInsnNode(ALOAD, valLoc));
        l.add(new MethodInsnNode(INVOKESPECIAL, ci, "<init>",
                valLoc >= 0 ? "(Ljava/lang/String;ZLjava/lang/Object;)V" : "(Ljava/lang/String;Z)V"));
        l.add(new VarInsnNode(ASTORE, ciLoc));
        boolean st = (h.access & ACC_STATIC) != 0;
        if (!st) l.add(new VarInsnNode(ALOAD, 0));
        // The handler gets all target arguments and then the callback; local capture, offered by
        // the library's locals option, is not supported.
        if (Type.getArgumentTypes(h.desc).length > 1) {
            int idx = (tm.access & ACC_STATIC) != 0 ? 0 : 1;
            for (Type a : Type.getArgumentTypes(tm.desc)) {
                l.add(new VarInsnNode(a.getOpcode(ILOAD), idx));
                idx += a.getSize();
            }
        }
        l.add(new VarInsnNode(ALOAD, ciLoc));
        // The handler keeps its own name, whereas the library renames merged handlers.
        l.add(new MethodInsnNode(st ? INVOKESTATIC : INVOKESPECIAL, t.name, h.name, h.desc,
                (t.access & ACC_INTERFACE) != 0));
        return l;
    }
}
