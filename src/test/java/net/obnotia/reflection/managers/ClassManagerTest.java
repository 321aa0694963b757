package net.obnotia.reflection.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.obnotia.essential.controller.annotations.Param;
import net.obnotia.reflection.utils.ClassUtils;

import org.junit.Test;

/**
 * Properties are found through their accessors, and methods through the interfaces they implement.
 */
public class ClassManagerTest {

	public static class Switch {
		private boolean lightOn;

		@Param("light")
		public boolean isLightOn() {
			return lightOn;
		}

		@Param("light")
		public void setLightOn(boolean lightOn) {
			this.lightOn = lightOn;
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
	public void anIsGetterKeepsTheCaseOfItsPropertyWhichCountsOnce() {
		ClassManager manager = ClassManager.getInstance(Switch.class);
		assertTrue(manager.getAllGetterMethods().containsKey("lightOn"));
		assertEquals(1, manager.getAllPropertiesAnnotatedWith(Param.class).size());
	}

	@Test
	public void aGenericImplementationReplacesTheGenericInterfaceMethod() throws Exception {
		assertTrue(ClassUtils.isMethodExchangeableBy(Taker.class.getMethod("take", Object.class),
				GenericTaker.class.getMethod("take", Object.class)));
	}
}
