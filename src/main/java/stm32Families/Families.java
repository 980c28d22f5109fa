package stm32Families;

/**
 * The STM32 family data the linkers read.
 */
public class Families {

	/**
	 * The device name written in the header of a generated GCC linker script (%STM32device%).
	 */
	public static String mcu;
}
