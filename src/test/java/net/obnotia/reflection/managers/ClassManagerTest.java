/*
 * Tests ClassManager's getter discovery and ClassUtils.isMethodExchangeableBy on small nested
 * types.
 */
package net.obnotia.reflection.managers;

import static org.junit.Assert.assertTrue;

import net.obnotia.reflection.utils.ClassUtils;

import org.junit.Test;

/**
 * Properties are found through their getters, and methods through the interfaces they implement.
 */
public class ClassManagerTest {

	public static class Switch {
		private boolean lightOn;

		public boolean isLightOn() {
			return lightOn;
		}
	}

	public interface Taker<T> {
		void take(T value);
	}

	public static class GenericTaker<E> implements Taker<E> {
		@Override
		public void take(E value) {
		}
	}

	@Test
	public void anIsGetterKeepsTheCaseOfItsProperty() {
		// isLightOn yields the key "lightOn", with its first letter lowered and the rest kept.
		assertTrue(ClassManager.getInstance(Switch.class).getAllGetterMethods().containsKey("lightOn"));
	}

	@Test
	public void aGenericImplementationReplacesTheGenericInterfaceMethod() throws Exception {
		// E erases to Object, so both methods are take(Object), and the implementation can stand
		// in for the interface method.
		assertTrue(ClassUtils.isMethodExchangeableBy(Taker.class.getMethod("take", Object.class),
				GenericTaker.class.getMethod("take", Object.class)));
	}
}
