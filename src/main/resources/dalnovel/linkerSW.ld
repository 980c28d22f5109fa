/*
 * GNU linker script for SW4STM32
 * Device: %STM32device%
 * Memory: %total_ROM_size%K bytes of FLASH and %total_RAM_size%K bytes of RAM
 */

ENTRY(Reset_Handler)

/* Highest address of the user mode stack: the end of the reference RAM */
_estack = %stack%;

_Min_Heap_Size = %_min_heap_size%;      /* required amount of heap  */
_Min_Stack_Size = %_min_stack_size%; /* required amount of stack */

MEMORY
{
%MemRegions%
}

SECTIONS
{
  .isr_vector :
  {
    . = ALIGN(4);
    KEEP(*(.isr_vector))
    . = ALIGN(4);
  } >%FLASH_name%

  .text :
  {
    . = ALIGN(4);
    *(.text)
    *(.text*)
    *(.glue_7)
    *(.glue_7t)
    *(.eh_frame)
    KEEP (*(.init))
    KEEP (*(.fini))
    . = ALIGN(4);
    _etext = .;
  } >%FLASH_name%

  .rodata :
  {
    . = ALIGN(4);
    *(.rodata)
    *(.rodata*)
    . = ALIGN(4);
  } >%FLASH_name%

  .ARM.extab : { *(.ARM.extab* .gnu.linkonce.armextab.*) } >%FLASH_name%
  .ARM : {
    __exidx_start = .;
    *(.ARM.exidx*)
    __exidx_end = .;
  } >%FLASH_name%

  .preinit_array :
  {
    PROVIDE_HIDDEN (__preinit_array_start = .);
    KEEP (*(.preinit_array*))
    PROVIDE_HIDDEN (__preinit_array_end = .);
  } >%FLASH_name%
  .init_array :
  {
    PROVIDE_HIDDEN (__init_array_start = .);
    KEEP (*(SORT(.init_array.*)))
    KEEP (*(.init_array*))
    PROVIDE_HIDDEN (__init_array_end = .);
  } >%FLASH_name%
  .fini_array :
  {
    PROVIDE_HIDDEN (__fini_array_start = .);
    KEEP (*(SORT(.fini_array.*)))
    KEEP (*(.fini_array*))
    PROVIDE_HIDDEN (__fini_array_end = .);
  } >%FLASH_name%

  /* Initialized data, copied from FLASH to RAM by the startup code */
  _sidata = LOADADDR(.data);

  .data :
  {
    . = ALIGN(4);
    _sdata = .;
    *(.data)
    *(.data*)
    . = ALIGN(4);
    _edata = .;
  } >%RAM_name% AT> %FLASH_name%

%IFDEFCCMRAM%
  /* loaded in FLASH right after the data */
  _siccmram = LOADADDR(.data) + SIZEOF(.data);

  .ccmram : AT(_siccmram)
  {
    . = ALIGN(4);
    _sccmram = .;
    *(.ccmram)
    *(.ccmram*)
    . = ALIGN(4);
    _eccmram = .;
  } >CCMRAM
%ENDIFDEFCCMRAM%

  /* Uninitialized data */
  . = ALIGN(4);
  .bss :
  {
    _sbss = .;
    __bss_start__ = _sbss;
    *(.bss)
    *(.bss*)
    *(COMMON)
    . = ALIGN(4);
    _ebss = .;
    __bss_end__ = _ebss;
  } >%RAM_name%

  /* Checks that there is room left in RAM for the heap and the stack */
  ._user_heap_stack :
  {
    . = ALIGN(8);
    PROVIDE ( end = . );
    PROVIDE ( _end = . );
    . = . + _Min_Heap_Size;
    . = . + _Min_Stack_Size;
    . = ALIGN(8);
  } >%RAM_name%

  .ARM.attributes 0 : { *(.ARM.attributes) }
}
