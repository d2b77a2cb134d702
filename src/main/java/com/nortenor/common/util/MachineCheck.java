package com.nortenor.common.util;

/**
 * Cpu Type / Os Type / Current Hardware Attribute 확인 클래스. <p>
 */
public class MachineCheck {
	public static final String ARCH_X86 = "x86";
	public static final String ARCH_IA64 = "ia64";
	public static final String ARCH_SPARC = "sparc";
	public static final String ARCH_PPC = "ppc";
	public static final String ARCH_ARM = "arm";
	public static final String ARCH_PA_RISC = "PA-RISC";
	public static final String ARCH_DATA_MODEL_32 = "32";
	public static final String ARCH_DATA_MODEL_64 = "64";
	
	public static final String OS_WINDOWS_FAMILY = "Windows";
	public static final String OS_WINDOWS_XP = "Windows XP";
	public static final String OS_WINDOWS_2003 = "Windows 2003";
	public static final String OS_WINDOWS_2000 = "Windows 2000";
	public static final String OS_WINDOWS_CE = "Windows CE";
	public static final String OS_SUN_SOLARIS = "SunOS";
	public static final String OS_LINUX = "Linux";
	public static final String OS_MAC_FAMILY = "Mac OS";
	public static final String OS_MAC_10 = "Mac OS X";
	public static final String OS_HP_UX = "HP-UX";
	public static final String OS_FREE_BSD = "FreeBSD";

	public static final String osArchitecture = System.getProperty("os.arch");
	public static final String osName = System.getProperty("os.name");
	public static final String javaHome = System.getProperty("java.home");
	public static final String currentDirectory = System.getProperty("user.dir");
	public static final String userHome = System.getProperty("user.home");
	public static final String archDataModel =  System.getProperty("sun.arch.data.model");
		
	/**
	 * OS 아키텍처("os.arch" Property value)를 문자열로 반환한다.
	 * @return String OS 아키텍처.
	 */
	public static final String getOsArchitecture(){
		return (osArchitecture);
	}
	/**
	 * Cpu Type(X86) 인지 판단한다.
	 * 
	 * @return boolean times true if is X86, <code>false</code> else.
	 */
	public static final boolean isX86(){
		return (ARCH_X86.equals(osArchitecture));
	}
	/**
	 * Cpu Type(Sparc) 인지 판단한다.
	 * 
	 * @return boolean times true if is Sparc, <code>false</code> else.
	 */
	public static final boolean isSparc(){
		return (ARCH_SPARC.equals(osArchitecture));
	}
	
	/**
	 * Cpu Type(PPC) 인지 판단한다.
	 * 
	 * @return boolean times true if is PPC, <code>false</code> else.
	 */
	public static final boolean isPpc(){
		return (ARCH_PPC.equals(osArchitecture));
	}
	/**
	 * Cpu Type(ARM) 인지 판단한다.
	 * 
	 * @return boolean times true if is ARM, <code>false</code> else.
	 */
	
	public static final boolean isArm(){
		return (ARCH_ARM.equals(osArchitecture));
	}
	/**
	 * OS Name을 반환한다.
	 * @return String OS Name.
	 */	
	public static final String getOsName(){
		return (osName);
	}
	/**
	 * OS Type(Windows Family) 인지 판단한다.
	 * 
	 * @return boolean times true if is Windows Family, <code>false</code> else.
	 */
	public static final boolean isWindows(){
		return (osName.contains(OS_WINDOWS_FAMILY));
	}
	/**
	 * OS Type(SunOS Family) 인지 판단한다.
	 * 
	 * @return boolean times true if is SunOS Family, <code>false</code> else.
	 */
	public static final boolean isSolaris(){
		return (osName.contains(OS_SUN_SOLARIS));
	}
	/**
	 * OS Type(Linux Family) 인지 판단한다.
	 * 
	 * @return boolean times true if is Linux Family, <code>false</code> else.
	 */
	
	public static final boolean isLinux(){
		return (osName.contains(OS_LINUX));
	}
	/**
	 * OS Type(Mac OS Family) 인지 판단한다.
	 * 
	 * @return boolean times true if is Mac OS Family, <code>false</code> else.
	 */
	public static final boolean isMacOS(){
		return (osName.contains(OS_MAC_FAMILY));
	}

	/**
	 * 64/32 bit 정보를 반환한다.
	 * @return String 64 or 32.
	 */
	public static final String getArchDataModel(){
		return (archDataModel);
	}
	/**
	 * 32 bit 인지를 판별한다.
	 * 
	 * @return boolean times true if is 32 bit, <code>false</code> else.
	 */
	public static final boolean is32BitPlatform(){
		return (archDataModel.equals(ARCH_DATA_MODEL_32));
	}
	/**
	 * 64 bit 인지를 판별한다.
	 * 
	 * @return boolean times true if is 64 bit, <code>false</code> else.
	 */
	public static final boolean is64BitPlatform(){
		return (archDataModel.equals(ARCH_DATA_MODEL_64));
	}
	/**
	 * java 설치 경로를 반환한다.
	 * @return String java 설치 경로. 의 "java.home" Property value.
	 */
	public static final String getJavaHome(){
		return (javaHome);
	}
	/**
	 * 현재의 작업 디렉토리 경로를 반환한다.
	 * @return String 현재 작업 디렉토리 경로. 의 "user.dir" Property value.
	 */
	public static final String getCurrentDirectory(){
		return (currentDirectory);
	}
	/**
	 * User 의 홈 디렉토리 경로를 반환한다.
	 * @return String User 홈 디렉토리 경로. 의 "user.home" Property value.
	 */
	public static final String getUserHome(){
		return (userHome);
	}

	public static void main(String[] args) {
		final String msgForm = "Mathod : %1s" + " -> " + "Result : %2s";

		System.out.println(String.format(msgForm,"getOsArchitecture()",getOsArchitecture()));

		System.out.println(String.format(msgForm, "isX86()",isX86()));
		System.out.println(String.format(msgForm, "isSparc()",isSparc()));
		System.out.println(String.format(msgForm, "isPpc()",isPpc()));
		System.out.println(String.format(msgForm, "isArm()",isArm()));
		
		System.out.println(String.format(msgForm, "getOsName()",getOsName()));
		System.out.println(String.format(msgForm, "isWindows()",isWindows()));
		System.out.println(String.format(msgForm, "isSolaris()",isSolaris()));
		System.out.println(String.format(msgForm, "isLinux()",isLinux()));
		System.out.println(String.format(msgForm, "isMacOS()",isMacOS()));
		System.out.println(String.format(msgForm, "is32BitPlatform()",is32BitPlatform()));
		System.out.println(String.format(msgForm, "is64BitPlatform()",is64BitPlatform()));
		System.out.println(String.format(msgForm, "getJavaHome()",getJavaHome()));
		System.out.println(String.format(msgForm, "getCurrentDirectory()",getCurrentDirectory()));
		System.out.println(String.format(msgForm, "getUserHome()",getUserHome()));
		System.out.println(String.format(msgForm, "getArchDataModel()",getArchDataModel()));
	}
}
