// Stand-in for the B4A runtime's JavaObject: reflection on a class or an object.
package anywheresoftware.b4j.object;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
	private Class<?> cls;

	/** Finds a class by name, a nested class being given with dots as B4A writes it. */
	private static Class<?> classFor(String name) throws ClassNotFoundException {
		while (true) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				int dot = name.lastIndexOf('.');
				if (dot < 0)
					throw e;
				name = name.substring(0, dot) + "$" + name.substring(dot + 1);
			}
		}
	}

	public JavaObject InitializeStatic(String className) throws Exception {
		cls = classFor(className);
		return this;
	}

	public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
		cls = classFor(className);
		setObject(((Constructor<?>) find(cls.getConstructors(), null, args)).newInstance(args == null ? new Object[0] : args));
		return this;
	}

	public JavaObject InitializeContext(BA ba) {
		setObject(ba.uiContext());
		cls = getObject().getClass();
		return this;
	}

	public Object RunMethod(String method, Object[] args) throws Exception {
		Class<?> c = getObject() == null ? cls : getObject().getClass();
		return ((Method) find(c.getMethods(), method, args)).invoke(getObject(), args == null ? new Object[0] : args);
	}

	public Object GetField(String field) throws Exception {
		return (getObject() == null ? cls : getObject().getClass()).getField(field).get(getObject());
	}

	private static Executable find(Executable[] candidates, String name, Object[] args) throws NoSuchMethodException {
		int n = args == null ? 0 : args.length;
		for (Executable e : candidates) {
			if ((name != null && !e.getName().equals(name)) || e.getParameterCount() != n)
				continue;
			boolean fits = true;
			Class<?>[] types = e.getParameterTypes();
			for (int i = 0; i < n && fits; i++)
				fits = args[i] == null ? !types[i].isPrimitive() : box(types[i]).isInstance(args[i]);
			if (fits)
				return e;
		}
		throw new NoSuchMethodException(name);
	}

	private static Class<?> box(Class<?> t) {
		if (!t.isPrimitive())
			return t;
		return t == int.class ? Integer.class : t == boolean.class ? Boolean.class : t == long.class ? Long.class
				: t == float.class ? Float.class : t == double.class ? Double.class : t == byte.class ? Byte.class
				: t == short.class ? Short.class : Character.class;
	}
}
