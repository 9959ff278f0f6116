// Stand-in game: Mixin's @Shadow methods at run time. A mixin that shadows methods gets a generated subclass
// whose @Shadow methods call the same method on the target object (held weakly).
package net.minecraft.client.main;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.Shadow;

import java.lang.invoke.MethodHandles;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ShadowBridge {
    private static final String TARGET = "shadowTarget";
    private static final Map<Class<?>, Class<?>> classes = new ConcurrentHashMap<>();

    private ShadowBridge() {
    }

    /** The class to instantiate for a mixin: the mixin itself, or a subclass when it shadows methods. */
    public static Class<?> concrete(Class<?> mixin) {
        return classes.computeIfAbsent(mixin, ShadowBridge::generate);
    }

    /** Points the instance's shadowed methods at the target. */
    public static void bind(Object instance, Object target) throws Exception {
        if (instance.getClass() != classes.get(instance.getClass().getSuperclass())) return;
        instance.getClass().getField(TARGET).set(instance, new WeakReference<>(target));
    }

    /** Called by the generated methods: the target's method of that name and descriptor. */
    public static Object call(Object instance, String name, String desc, Object[] args) throws Throwable {
        // The target's method is looked up by reflection on its name and descriptor along the
        // class chain, where Mixin compiles a direct call into the merged class.
        Object target = ((WeakReference<?>) instance.getClass().getField(TARGET).get(instance)).get();
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && Type.getMethodDescriptor(m).equals(desc)) {
                    m.setAccessible(true);
                    try {
                        return m.invoke(target, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }
        }
        throw new NoSuchMethodError(target.getClass().getName() + "." + name + desc);
    }

    private static Class<?> generate(Class<?> mixin) {
        if (mixin.isInterface() || java.util.Arrays.stream(mixin.getDeclaredMethods()).noneMatch(m -> m.isAnnotationPresent(Shadow.class))) {
            return mixin;
        }
        String superName = Type.getInternalName(mixin);
        String name = superName + "$Shadowed";
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS);
        cw.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, name, null, superName, null);
        cw.visitField(Opcodes.ACC_PUBLIC, TARGET, "Ljava/lang/Object;", null, null).visitEnd();
        if (mixin.getSuperclass() == Object.class) {
            MethodVisitor init = cw.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
            init.visitCode();
            init.visitVarInsn(Opcodes.ALOAD, 0);
            init.visitMethodInsn(Opcodes.INVOKESPECIAL, superName, "<init>", "()V", false);
            init.visitInsn(Opcodes.RETURN);
            init.visitMaxs(0, 0);
            init.visitEnd();
        }
        for (Method m : mixin.getDeclaredMethods()) {
            // Static @Shadow methods keep the mixin's own body, whereas Mixin points them at the
            // target class's static method.
            if (!m.isAnnotationPresent(Shadow.class) || Modifier.isStatic(m.getModifiers())) continue;
            String desc = Type.getMethodDescriptor(m);
            int access = m.getModifiers() & (Opcodes.ACC_PUBLIC | Opcodes.ACC_PROTECTED);
            MethodVisitor mv = cw.visitMethod(access, m.getName(), desc, null, null);
            mv.visitCode();
            mv.visitVarInsn(Opcodes.ALOAD, 0);
            mv.visitLdcInsn(m.getName());
            mv.visitLdcInsn(desc);
            Type[] params = Type.getArgumentTypes(desc);
            mv.visitLdcInsn(params.length);
            mv.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Object");
            int slot = 1;
            for (int i = 0; i < params.length; i++) {
                mv.visitInsn(Opcodes.DUP);
                mv.visitLdcInsn(i);
                mv.visitVarInsn(params[i].getOpcode(Opcodes.ILOAD), slot);
                box(mv, params[i]);
                mv.visitInsn(Opcodes.AASTORE);
                slot += params[i].getSize();
            }
            mv.visitMethodInsn(Opcodes.INVOKESTATIC, Type.getInternalName(ShadowBridge.class), "call",
                    "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;", false);
            Type ret = Type.getReturnType(desc);
            if (ret.getSort() == Type.VOID) {
                mv.visitInsn(Opcodes.POP);
                mv.visitInsn(Opcodes.RETURN);
            } else {
                unbox(mv, ret);
                mv.visitInsn(ret.getOpcode(Opcodes.IRETURN));
            }
            mv.visitMaxs(0, 0);
            mv.visitEnd();
        }
        cw.visitEnd();
        try {
            return MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(cw.toByteArray());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String wrapper(Type t) {
        return switch (t.getSort()) {
            case Type.BOOLEAN -> "java/lang/Boolean";
            case Type.CHAR -> "java/lang/Character";
            case Type.BYTE -> "java/lang/Byte";
            case Type.SHORT -> "java/lang/Short";
            case Type.INT -> "java/lang/Integer";
            case Type.FLOAT -> "java/lang/Float";
            case Type.LONG -> "java/lang/Long";
            case Type.DOUBLE -> "java/lang/Double";
            default -> null;
        };
    }

    private static void box(MethodVisitor mv, Type t) {
        String w = wrapper(t);
        if (w != null) mv.visitMethodInsn(Opcodes.INVOKESTATIC, w, "valueOf", "(" + t.getDescriptor() + ")L" + w + ";", false);
    }

    private static void unbox(MethodVisitor mv, Type t) {
        String w = wrapper(t);
        if (w == null) {
            mv.visitTypeInsn(Opcodes.CHECKCAST, t.getInternalName());
        } else {
            mv.visitTypeInsn(Opcodes.CHECKCAST, w);
            mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, w, t.getClassName() + "Value", "()" + t.getDescriptor(), false);
        }
    }
}
