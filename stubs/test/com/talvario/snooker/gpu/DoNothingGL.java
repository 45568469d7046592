// Stand-in for the device's OpenGL ES driver, for tests only: a GL20 (and a GL10 for
// AndroidGraphics' surface callbacks) that draws nothing. Each call answers 0 / false / null,
// except the answers libGDX 1.11.0 needs to create its objects: glGen* / glCreate* give fresh
// non-zero ids (also into the IntBuffer of glGenTextures etc.), shaders compile and programs link
// (GL_COMPILE_STATUS / GL_LINK_STATUS read 1, with no active attributes or uniforms),
// glCheckFramebufferStatus is GL_FRAMEBUFFER_COMPLETE, glGetString gives short strings (no
// extensions), info logs are empty, and GL_MAX_TEXTURE_SIZE etc. have usual values.
// Pixmaps and texture data still decode for real on the CPU; only the upload goes nowhere.
package com.talvario.snooker.gpu;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class DoNothingGL implements InvocationHandler
{
	private final AtomicInteger nextId = new AtomicInteger(1);

	private DoNothingGL()
	{
	}

	/** A new do-nothing GL20 (each has its own id counter). */
	public static GL20 gl20()
	{
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
			new DoNothingGL());
	}

	/** A do-nothing GL10, the argument of AndroidGraphics.onSurfaceChanged / onDrawFrame. */
	public static GL10 gl10()
	{
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			new DoNothingGL());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
	{
		String name = method.getName();
		if (method.getDeclaringClass() == Object.class) {
			if (name.equals("equals"))
				return proxy == args[0];
			if (name.equals("hashCode"))
				return System.identityHashCode(proxy);
			return "DoNothingGL";
		}
		switch (name) {
		case "glGenTexture":
		case "glGenBuffer":
		case "glGenFramebuffer":
		case "glGenRenderbuffer":
		case "glCreateShader":
		case "glCreateProgram":
			return nextId.getAndIncrement();
		case "glGenTextures":
		case "glGenBuffers":
		case "glGenFramebuffers":
		case "glGenRenderbuffers":
			if (args.length == 2 && args[1] instanceof IntBuffer) {
				IntBuffer ids = (IntBuffer) args[1];
				for (int i = 0; i < (Integer) args[0]; i++)
					ids.put(ids.position() + i, nextId.getAndIncrement());
			}
			return null;
		case "glCheckFramebufferStatus":
			return GL20.GL_FRAMEBUFFER_COMPLETE;
		case "glGetString":
			return string((Integer) args[0]);
		case "glGetShaderInfoLog":
		case "glGetProgramInfoLog":
			return "";
		case "glGetShaderiv":
		case "glGetProgramiv":
			answer((IntBuffer) args[2], (Integer) args[1]);
			return null;
		case "glGetIntegerv":
			answer((IntBuffer) args[1], (Integer) args[0]);
			return null;
		default:
			return zero(method.getReturnType());
		}
	}

	private static String string(int name)
	{
		switch (name) {
		case GL20.GL_VERSION:
			return "OpenGL ES 2.0 DoNothingGL";
		case GL20.GL_VENDOR:
			return "DoNothingGL";
		case GL20.GL_RENDERER:
			return "DoNothingGL";
		case GL20.GL_SHADING_LANGUAGE_VERSION:
			return "OpenGL ES GLSL ES 1.00";
		default:
			return ""; // GL_EXTENSIONS: none
		}
	}

	private static void answer(IntBuffer out, int name)
	{
		int value;
		switch (name) {
		case GL20.GL_COMPILE_STATUS:
		case GL20.GL_LINK_STATUS:
		case GL20.GL_VALIDATE_STATUS:
			value = 1;
			break;
		case GL20.GL_MAX_TEXTURE_SIZE:
		case GL20.GL_MAX_RENDERBUFFER_SIZE:
			value = 4096;
			break;
		case GL20.GL_MAX_TEXTURE_IMAGE_UNITS:
		case GL20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS:
		case GL20.GL_MAX_VERTEX_ATTRIBS:
			value = 16;
			break;
		default:
			value = 0; // GL_ACTIVE_ATTRIBUTES, GL_ACTIVE_UNIFORMS, GL_INFO_LOG_LENGTH, bindings...
		}
		if (out != null && out.limit() > out.position())
			out.put(out.position(), value);
	}

	private static Object zero(Class<?> type)
	{
		if (type == boolean.class)
			return false;
		if (type == int.class)
			return 0;
		if (type == float.class)
			return 0f;
		if (type == long.class)
			return 0L;
		if (type == double.class)
			return 0d;
		if (type == short.class)
			return (short) 0;
		if (type == byte.class)
			return (byte) 0;
		if (type == char.class)
			return (char) 0;
		return null;
	}
}
