/*
 * Checks rounding, the JVM's own process id, and the system facts SystemProperties_HC reads,
 * including how os.arch and sun.arch.data.model map to its codes.
 */
package com.evsatix.java.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LangTest {

	@Test
	void roundHalfUp() {
		// 2.675 as a double lies just below 2.675, yet it must round to 2.68; -2.5 to zero places
		// gives -3.0, away from zero.
		assertEquals(2.68, Lang_HC.round(2.675, 2));
		assertEquals(-3.0, Lang_HC.round(-2.5, 0));
		assertEquals(1.0, Lang_HC.round(1.04, 1));
	}

	@Test
	void pidOfThisJvm() {
		// The id must equal the one ProcessHandle reports for this JVM.
		assertEquals(ProcessHandle.current().pid(), RunTime_HC.getPID());
	}

	@Test
	void systemPropertiesAndArchitectureCodes() {
		assertTrue(SystemProperties_HC.getFreeMem() > 0);
		assertTrue(SystemProperties_HC.getTotalMem() >= SystemProperties_HC.getFreeMem());
		assertTrue(SystemProperties_HC.getMaxMem() >= SystemProperties_HC.getTotalMem());
		assertEquals(System.getProperty("java.vm.version"), SystemProperties_HC.getJavaVM());
		assertEquals(System.getProperty("java.vm.vendor"), SystemProperties_HC.geJavaVMVendor());
		assertEquals(System.getProperty("os.name"), SystemProperties_HC.getUserOS());
		assertEquals(System.getProperty("user.name"), SystemProperties_HC.getUserName());
		assertEquals(System.getProperty("os.version"), SystemProperties_HC.getOSVersion());
		// isWindows64bit must follow only whether the ProgramFiles(x86) environment variable is
		// set.
		assertEquals(System.getenv("ProgramFiles(x86)") != null, SystemProperties_HC.isWindows64bit());

		String arch = System.getProperty("os.arch");
		String model = System.getProperty("sun.arch.data.model");
		// The two properties are changed during the test and put back in finally, so later tests
		// see the real values.
		try {
			// Each pair holds an os.arch value and its expected code: PPC gives 0; x86_64, i386
			// and amd64 give 1; aarch64 and armv7 give 2.
			String[][] cases = { { "PPC", "0" }, { "x86_64", "1" }, { "i386", "1" }, { "aarch64", "2" },
					{ "armv7", "2" }, { "amd64", "1" } };
			for (String[] c : cases) {
				System.setProperty("os.arch", c[0]);
				assertEquals(Integer.parseInt(c[1]), SystemProperties_HC.getOSArchitecture(), c[0]);
			}
			// With os.arch unset, the code falls back to OS_ARCHITECTURE_MAC_INTEL.
			System.clearProperty("os.arch");
			assertEquals(SystemProperties_HC.OS_ARCHITECTURE_MAC_INTEL, SystemProperties_HC.getOSArchitecture());

			// A model of "64" gives the 64-bit code; any other value, or no value at all, gives
			// the 32-bit code.
			System.setProperty("sun.arch.data.model", "64");
			assertEquals(SystemProperties_HC.CPU_ARCHITECTURE_64_BIT, SystemProperties_HC.getCPUArchitecture());
			System.setProperty("sun.arch.data.model", "unknown");
			assertEquals(SystemProperties_HC.CPU_ARCHITECTURE_32_BIT, SystemProperties_HC.getCPUArchitecture());
			System.clearProperty("sun.arch.data.model");
			assertEquals(SystemProperties_HC.CPU_ARCHITECTURE_32_BIT, SystemProperties_HC.getCPUArchitecture());
		} finally {
			System.setProperty("os.arch", arch);
			System.setProperty("sun.arch.data.model", model);
		}
	}
}
