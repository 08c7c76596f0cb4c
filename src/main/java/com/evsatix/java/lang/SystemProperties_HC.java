package com.evsatix.java.lang;

/**
 * System & environment related class - helper methods to get system related properties and states.
 */
public class SystemProperties_HC {

    /**
     * Return codes of getCPUArchitecture; they overlap numerically with the OS_ARCHITECTURE codes,
     * so the two sets must not be mixed.
     */
    public static final int CPU_ARCHITECTURE_32_BIT = 0;
    public static final int CPU_ARCHITECTURE_64_BIT = 1;

    /**
     * Return codes of getOSArchitecture.
     */
    public static final int OS_ARCHITECTURE_MAC_PPC   = 0;
    public static final int OS_ARCHITECTURE_MAC_INTEL = 1;
    public static final int OS_ARCHITECTURE_MAC_ARM64 = 2;

    public static final Runtime rt = Runtime.getRuntime();

    private static final String ARCH_PPC     = "ppc";
    private static final String ARCH_i386    = "i386";
    private static final String ARCH_X86_64  = "x86_64";
    private static final String ARCH_AARCH64 = "aarch64";
    private static final String ARCH_ARM64   = "arm64";

    /**
     * Method to get the current free bytes of memory.
     * <br/><br/>
     * @return free     Number of bytes that are free to use.
     */
    public static long getFreeMem() {
        // Free bytes within the currently reserved total, not within the maximum.
        return rt.freeMemory();
    }

    /**
     * Get the java VM version.
     * <br/><br/>
     * @return version  VM version string.
    */
    public static String getJavaVM() {
        return System.getProperty("java.vm.version");
    }

    /**
     * Get the java vendor.
     * <br/><br/>
     * @return user     Vendor string.
    */
    public static String geJavaVMVendor() {
        return System.getProperty("java.vm.vendor");
    }

    /**
     * Get the user country/geo id.
     * <br/><br/>
     * @return user     Country string.
    */
    public static String getLocale() {
        return System.getProperty("user.country");
    }

    /**
     * Method to get the maximum number of bytes of memory the VM will attempt to use.
     * <br/><br/>
     * @return free     Number of bytes that is set as max (memory size).
     */
    public static long getMaxMem() {
        // Runtime.maxMemory returns Long.MAX_VALUE when there is no limit.
        return rt.maxMemory();
    }

    /**
     * Method to get the overall number of bytes of memory.
     * <br/><br/>
     * @return total    Number of bytes currently reserved by the VM.
     */
    public static long getTotalMem() {
        return rt.totalMemory();
    }

    /**
     * Get the current user name.
     * <br/><br/>
     * @return user     String to result user name info.
    */
    public static String getUserName() {
        return System.getProperty("user.name");
    }

    /**
     * Get user specific OS name.
     * <br/><br/>
     * @return osName     String to result the os name.
    */
    public static String getUserOS() {

        return System.getProperty("os.name");
    }

    /**
     * Get user specific OS architecture.
     * <br/><br/>
     * @return osArch     String to result the os architecture.
    */
    public static String getOSArchitectureString() {

        return System.getProperty("os.arch");
    }

    /**
     * Get user specific OS version.
     * <br/><br/>
     * @return osVersion     String to result the os version.
    */
    public static String getOSVersion() {

        return System.getProperty("os.version");
    }

    /**
     * Get CPU bit size information.
     * <br/><br/>
     * @return CPU_ARCHITECTURE_32_BIT or CPU_ARCHITECTURE_64_BIT - depending on the architecture.
    */
    public static int getCPUArchitecture() {

        // This property is VM-specific; when it is absent the default "32" applies.
        String bit = System.getProperty("sun.arch.data.model", "32");

        if (bit.equals("32")) {
            return CPU_ARCHITECTURE_32_BIT;
        } else if (bit.equals("64")) {
            return CPU_ARCHITECTURE_64_BIT;
        }

        // Any value other than "32" or "64" is also reported as 32-bit.
        return CPU_ARCHITECTURE_32_BIT;
    }

    /**
     * Check if Windows OS is running as 64bit OS.
     * <br/><br/>
     * @return true if 64bit OS is currently used.
     */
    public static boolean isWindows64bit() {
        // This environment variable is defined on 64-bit Windows; on other systems it is normally
        // absent, giving false.
        return (System.getenv("ProgramFiles(x86)") != null);
    }

    /**
     * Get user specific OS architecture.
     * <br/><br/>
     * @return int  Result os architecture.
    */
    public static int getOSArchitecture() {

        String arch = getOSArchitectureString();
        if (arch == null) {
            // A missing property is treated as Intel, the same fallback as for unknown values.
            return OS_ARCHITECTURE_MAC_INTEL;
        }

        // Lowercasing lets "PPC" or "X86_64" match the constants.
        arch = arch.toLowerCase();

        if (arch.equals(ARCH_PPC)) {
            return OS_ARCHITECTURE_MAC_PPC;
        } else if (arch.equals(ARCH_i386) || arch.equals(ARCH_X86_64)) {
            return OS_ARCHITECTURE_MAC_INTEL;
        } else if (arch.equals(ARCH_AARCH64) || arch.equals(ARCH_ARM64) || arch.contains("arm")) {
            return OS_ARCHITECTURE_MAC_ARM64;
        }

        // Unlisted values such as "amd64" fall through to the Intel code.
        return OS_ARCHITECTURE_MAC_INTEL;
    }
}
