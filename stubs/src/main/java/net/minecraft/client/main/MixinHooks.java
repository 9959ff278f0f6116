// Stand-in game: does Mixin's part at run time for @Inject handlers, read from the mods' mixin configs.
package net.minecraft.client.main;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class MixinHooks {
    private static List<Class<?>> mixins;
    private static final Map<Object, Map<Class<?>, Object>> bound = Collections.synchronizedMap(new WeakHashMap<>());

    private MixinHooks() {
    }

    /**
     * Calls every @Inject handler of the mods' mixins that targets the class of self (or a superclass), the method
     * named method, at the point at ("HEAD", "TAIL", "RETURN" or "INVOKE:name" for an INVOKE of that target).
     * Handlers get the method's args, a CallbackInfo (CallbackInfoReturnable when they ask for one), then the locals.
     */
    public static CallbackInfo fire(Object self, String method, String at, Object[] args, Object... locals) {
        CallbackInfo ci = null;
        for (Class<?> mixin : mixins()) {
            if (!targets(mixin, self.getClass())) continue;
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null || !matches(inject, method, at)) continue;
                Class<?>[] types = handler.getParameterTypes();
                Object[] params = new Object[types.length];
                for (int i = 0; i < params.length; i++) {
                    if (i < args.length) {
                        params[i] = args[i];
                    } else if (i == args.length) {
                        if (ci == null) ci = types[i] == CallbackInfoReturnable.class ? new CallbackInfoReturnable<>() : new CallbackInfo();
                        params[i] = ci;
                    } else {
                        params[i] = locals[i - args.length - 1];
                    }
                }
                // A handler that throws is printed to standard error and the remaining handlers
                // still run, unlike Mixin, where the exception leaves the target method.
                try {
                    handler.setAccessible(true);
                    handler.invoke(instance(mixin, self), params);
                } catch (Exception e) {
                    System.err.println("[mixin] " + mixin.getSimpleName() + "." + handler.getName() + " failed:");
                    (e.getCause() != null ? e.getCause() : e).printStackTrace();
                }
            }
        }
        return ci != null ? ci : new CallbackInfo();
    }

    /**
     * Calls the @ModifyVariable handlers of the mods' mixins on the method at the point at, in the order they are
     * declared (as Mixin injects them); each gets the local of its type with its ordinal and the value it returns
     * replaces that local. Returns the locals.
     */
    public static Object[] modify(Object self, String method, String at, Object... locals) {
        for (Class<?> mixin : mixins()) {
            if (!targets(mixin, self.getClass())) continue;
            for (Method handler : declared(mixin)) {
                ModifyVariable mv = handler.getAnnotation(ModifyVariable.class);
                if (mv == null || !matches(mv.method(), new At[]{mv.at()}, method, at)) continue;
                Class<?> type = handler.getParameterTypes()[0];
                int seen = 0;
                for (int i = 0; i < locals.length; i++) {
                    if (!(type.isPrimitive() ? boxed(type).isInstance(locals[i]) : type.isInstance(locals[i])) || seen++ != mv.ordinal()) continue;
                    // As in fire, a failing handler is printed and skipped instead of leaving the
                    // target method as under Mixin, and the local keeps its old value.
                    try {
                        handler.setAccessible(true);
                        locals[i] = handler.invoke(instance(mixin, self), locals[i]);
                    } catch (Exception e) {
                        System.err.println("[mixin] " + mixin.getSimpleName() + "." + handler.getName() + " failed:");
                        (e.getCause() != null ? e.getCause() : e).printStackTrace();
                    }
                    break;
                }
            }
        }
        return locals;
    }

    private static Class<?> boxed(Class<?> primitive) {
        return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(primitive, 1), 0).getClass();
    }

    /** The class's methods in the order its class file declares them. */
    private static List<Method> declared(Class<?> type) {
        List<String> order = new ArrayList<>();
        try (InputStream in = type.getClassLoader().getResourceAsStream(type.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                    order.add(name + desc);
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        List<Method> methods = new ArrayList<>(Arrays.asList(type.getDeclaredMethods()));
        methods.sort(java.util.Comparator.comparingInt(m -> order.indexOf(m.getName() + org.objectweb.asm.Type.getMethodDescriptor(m))));
        return methods;
    }

    private static boolean targets(Class<?> mixin, Class<?> type) {
        Mixin m = mixin.getAnnotation(Mixin.class);
        for (Class<?> t : m.value()) {
            if (t.isAssignableFrom(type)) return true;
        }
        return false;
    }

    private static boolean matches(Inject inject, String method, String at) {
        return matches(inject.method(), inject.at(), method, at);
    }

    private static boolean matches(String[] methods, At[] points, String method, String at) {
        // a method may be named with its owner first: "Lowner;name(...)"
        boolean named = Arrays.stream(methods).map(m -> m.startsWith("L") && m.contains(";") ? m.substring(m.indexOf(';') + 1) : m)
                .anyMatch(m -> m.equals(method) || m.startsWith(method + "("));
        String[] point = at.split(":", 2);
        for (At a : points) {
            if (named && a.value().equals(point[0]) && (point.length == 1 || a.target().contains(point[1]))) return true;
        }
        return false;
    }

    /**
     * The mixin's part of a target object, as the duck interface the mixin implements (what Mixin merges into the
     * target class).
     */
    public static <T> T as(Object self, Class<T> duck) {
        // Mixin merges the mixin into the target, so casting the target itself gives the duck
        // interface; here a separate object per target is returned instead.
        for (Class<?> mixin : mixins()) {
            if (duck.isAssignableFrom(mixin) && targets(mixin, self.getClass())) {
                try {
                    return duck.cast(instance(mixin, self));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("No mixin gives " + self.getClass().getName() + " " + duck.getName());
    }

    /**
     * The handler's "this": one mixin instance per target object, so the mixin's own fields last as they do on the
     * target, with its @Shadow fields copied from the target at each call.
     */
    private static Object instance(Class<?> mixin, Object self) throws Exception {
        Map<Class<?>, Object> parts = bound.computeIfAbsent(self, k -> new HashMap<>());
        Object instance = parts.get(mixin);
        if (instance == null) {
            Class<?> type = ShadowBridge.concrete(mixin);
            // Only mixins that extend Object run a constructor; the others are allocated without
            // one, so their field initializers never run, whereas Mixin merges them into the
            // target's constructors.
            if (mixin.getSuperclass() == Object.class) {
                Constructor<?> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                instance = ctor.newInstance();
            } else {
                Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
                unsafeField.setAccessible(true);
                Object unsafe = unsafeField.get(null);
                instance = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
            }
            ShadowBridge.bind(instance, self);
            parts.put(mixin, instance);
        }
        // @Shadow fields are copied into the instance before each call but never back, so a
        // handler's write stays on the mixin instance instead of changing the target's field as
        // under Mixin.
        for (Field f : mixin.getDeclaredFields()) {
            if (!f.isAnnotationPresent(Shadow.class)) continue;
            for (Class<?> c = self.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field source = c.getDeclaredField(f.getName());
                    source.setAccessible(true);
                    f.setAccessible(true);
                    f.set(instance, source.get(self));
                    break;
                } catch (NoSuchFieldException ignored) {
                }
            }
        }
        return instance;
    }

    private static synchronized List<Class<?>> mixins() {
        if (mixins != null) return mixins;
        mixins = new ArrayList<>();
        for (String config : FabricLoader.getInstance().getMixinConfigs()) {
            try (InputStream in = MixinHooks.class.getClassLoader().getResourceAsStream(config)) {
                JsonObject json = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
                String pkg = json.get("package").getAsString();
                List<String> missing = new ArrayList<>();
                // The "server" list is loaded as well, although Mixin applies it only in a
                // dedicated server environment.
                for (String part : new String[]{"mixins", "client", "server"}) {
                    JsonArray names = json.getAsJsonArray(part);
                    if (names == null) continue;
                    names.forEach(n -> {
                        try {
                            mixins.add(Class.forName(pkg + "." + n.getAsString()));
                        } catch (Throwable t) {
                            missing.add(n.getAsString());
                        }
                    });
                }
                if (!missing.isEmpty()) System.err.println("[mixin] " + config + ": not in this build: " + missing);
            } catch (Exception e) {
                System.err.println("[mixin] could not read " + config + ": " + e);
            }
        }
        return mixins;
    }
}
