/*
 * Static helpers that describe the running platform and JVM. The operating system is read from the
 * os.name property on first use and cached as one bit flag. The is* tests compare that flag with
 * single flags or with the Windows and Unix masks. The JVM version is parsed once in the static
 * initializer. Other helpers shorten Windows paths that contain spaces, extend the protocol
 * handler property, and report heap use and the host name.
 */
package com.renroria.fleet.ui.loader;

import java.net.InetAddress;
import java.util.StringTokenizer;

public class OSUtils
{	
	public static final int OS_OTHER = 0;
	public static final int OS_WINNT = 1;
	public static final int OS_WIN95 = 1 << 1;
	public static final int OS_WIN98 = 1 << 2;
	public static final int OS_SOLARIS = 1 << 3;
	public static final int OS_LINUX = 1 << 4;
	public static final int OS_HP = 1 << 5;
	public static final int OS_AIX = 1 << 6;
	public static final int OS_IRIX = 1 << 7;
	public static final int OS_SUNOS = 1 << 8;
	public static final int OS_DEC = 1 << 9;
	public static final int OS_OS2 = 1 << 10;
	public static final int OS_MAC = 1 << 11;
	public static final int OS_WIN2000 = 1 << 12;
	public static final int OSX_MAC = 1 << 13;
	public static final int OS_WINXP = 1 << 14;
	public static final int OS_WIN2003 = 1 << 15;
	public static final int OS_VISTA = 1 << 16;
	
	/**
	 * 118791 sets the bits of OS_WINNT, OS_WIN95, OS_WIN98, OS_WIN2000, OS_WINXP, OS_WIN2003 and
	 * OS_VISTA.
	 */
	public static final int OS_WINDOWS_MASK = 118791;
	/**
	 * 9208 sets the bits of OS_SOLARIS through OS_DEC plus OSX_MAC, so OS_MAC and OS_OS2 fall in
	 * neither mask.
	 */
	public static final int OS_UNIX_MASK = 9208;
	
	/**
	 * -1 means the platform has not been detected yet; the first call to getOperatingSystem fills
	 * both fields.
	 */
	private static int os = -1;
	private static String osName = null;
		
	public static final int getOperatingSystem()
	{
		if(os == -1)
		{
			osName = System.getProperty("os.name");
			// A name that matches no branch becomes OS_OTHER, whose value 0 fails both mask tests.
			if("Windows NT".equals(osName))
			{
				os = OS_WINNT;
			}
			else if("Windows 95".equals(osName))
			{
				os = OS_WIN95;
			}
			else if("Windows 98".equals(osName))
			{
				os = OS_WIN98;
			}
			else if("Windows 2000".equals(osName))
			{
				os = OS_WIN2000;
			}
			else if("Windows 2003".equals(osName))
			{
				os = OS_WIN2003;
			}
			else if("Windows XP".equals(osName))
			{
				os = OS_WINXP;
			}
			else if("Windows Vista".equals(osName))
			{
				os = OS_VISTA;
			}
			else if("Windows NT (unknown)".equals(osName))
			{
				os = OS_VISTA;
			}
			else if("Solaris".equals(osName))
			{
				os = OS_SOLARIS;
			}
			else if(osName.startsWith("SunOS"))
			{
				os = OS_SOLARIS;
			}
			else if("Linux".equals(osName))
			{
				os = OS_LINUX;
			}
			else if("HP-UX".equals(osName))
			{
				os = OS_HP;
			}
			else if("AIX".equals(osName))
			{
				os = OS_AIX;
			}
			else if("Irix".equals(osName))
			{
				os = OS_IRIX;
			}
			else if("SunOS".equals(osName))
			{
				os = OS_SUNOS;
			}
			else if("Digital UNIX".equals(osName))
			{
				os = OS_DEC;
			}
			else if("OS/2".equals(osName))
			{
				os = OS_OS2;
			}
			else if("Mac OS".equals(osName))
			{
				os = OS_MAC;
			}
			else if("Mac OS X".equals(osName))
			{
				os = OSX_MAC;
			}
			else
			{
				os = OS_OTHER;
			}	
		}

		return os;
	}
	
	public static String getOperatingSystemName()
	{
		getOperatingSystem();
		return osName;
	}
	
	public static final boolean isWindows()
	{
		if((getOperatingSystem() & OS_WINDOWS_MASK) != 0)
		{
			return true;
		}
		
		return false;
	}
	
	public static final boolean isDoingNativeWindows()
	{
		return isWindows();
	}
	
	public static final boolean isUnix()
	{
		if((getOperatingSystem() & OS_UNIX_MASK) != 0)
		{
			return true;
		}
		
		return false;
	}
	
	public static final boolean isLinux()
	{
		// os always holds exactly one flag or 0, so equality is enough here.
		if(getOperatingSystem() == OS_LINUX)
		{
			return true;
		}
		
		return false;
	}
	
	public static final boolean isOSX()
	{
		if(getOperatingSystem() == OSX_MAC)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * On Windows, each path segment that contains a space is replaced by up to six of its
	 * non-space characters plus "~1"; on other platforms the path is returned unchanged. Example:
	 * "C:\Program Files\App\a.exe" becomes "C:\Progra~1\App\a.exe".
	 */
	public static String buildWindowsFriendlyPath(String path)
	{
		int pos = 0;
		int len;
		int left, right;
		int space;
		boolean start = true;
		
		if(!isWindows())
		{
			return path;
		}
		
		StringBuffer sb = new StringBuffer(120);
		len = path.length();
		left = 0;
		right = 0;
		int span = 0;
		
		while(pos < len)
		{
			space = path.indexOf(" ", pos);
			if(space == -1)
			{
				sb.append(path.substring(pos));
				break;
			}
			
			// the folder that holds the space
			left = path.lastIndexOf("\\", space);
			
			// first find slash
			right = path.indexOf("\\", left+1);
			// When no backslash follows the space, the segment ends at the next dot, so "C:\My
			// File.txt" becomes "C:\MyFile~1.txt"; with neither a backslash nor a dot, the rest is
			// copied unchanged.
			if(right == -1)
			{
				// find dot
				right = path.indexOf(".", left+1);
			}
			
			if(right == -1)
			{
				sb.append(path.substring(pos));
				break;
			}
			
			// Copies everything up to and including the backslash before the segment; the
			// character at right is copied in the next round, because pos resumes there.
			sb.append(path.substring(pos, left+1));
			
			span = right - left;

			StringBuffer sb2 = new StringBuffer();
			
			// build upto six char
			int check = 0;
			for(int i = left+1; i < right; i++)
			{
				if(path.charAt(i) != ' ')
				{
					sb2.append(path.charAt(i));
					
					if( ++check == 6)
					{
						break;
					}
				}
			}
			
			sb.append(sb2.toString());
			sb.append("~1");
			
			// add up to max six letters, no spaces
			// add "~1"
			pos = right;
		}

		return sb.toString();
	}
	
	private static int JVMMajor = -1;
	private static int JVMMinor = -1;
	private static String JVMRevision = "NONE";
	
	/**
	 * The block comes after the field initializers, so the -1 and "NONE" defaults are assigned
	 * first and then overwritten; placed above those fields, it would have its parsed values
	 * reset.
	 */
	static
	{
		setupJVMVersion();
	}

	public static int getJVMMajorRelease()
	{
		return JVMMajor;
	}
	
	public static int getJVMMinorRelease()
	{
		return JVMMinor;
	}
	
	public static String getJVMRevision()
	{
		return JVMRevision;
	}
	
	public static boolean isJVMVersion13Plus()
	{
		// "11.0.2" parses to major 11, so every isJVMVersion*Plus test is true; "1.5.0" passes the
		// 1.3, 1.4 and 1.5 tests but not the 1.6 one.
		if((getJVMMajorRelease() > 1)||((getJVMMajorRelease() == 1)&&(getJVMMinorRelease() >= 3)))
		{
			return true;
		}
		
		return false;
	}
	
	public static boolean isJVMVersion14Plus()
	{
		if((getJVMMajorRelease() > 1)||((getJVMMajorRelease() == 1)&&(getJVMMinorRelease() > 3)))
		{
			return true;
		}
		
		return false;
	}
	
	public static boolean isJVMVersion15Plus()
	{
		if((getJVMMajorRelease() > 1)||((getJVMMajorRelease() == 1)&&(getJVMMinorRelease() > 4)))
		{
			return true;
		}
		
		return false;	
	}
	
	public static boolean isJVMVersion16Plus()
	{
		if((getJVMMajorRelease() > 1)||((getJVMMajorRelease() == 1)&&(getJVMMinorRelease() > 5)))
		{
			return true;
		}
		
		return false;
	}
	
	private static void setupJVMVersion()
	{
		try
		{
			String JDK = System.getProperty("java.version");
			StringTokenizer st = new StringTokenizer(JDK, ".");
			String tmp = null;
			
			// "1.6.0_20" gives major 1, minor 6 and revision "0_20". A version with fewer than
			// three parts throws from nextToken and keeps the values set so far, so "17" leaves
			// major 17, minor -1 and revision "NONE".
			if(st.hasMoreTokens() == true)
			{
				tmp = st.nextToken();
				JVMMajor = Integer.parseInt(tmp);
				JVMMinor = Integer.parseInt(st.nextToken());
				tmp = null;
				if((tmp = st.nextToken()) != null)
				{
					JVMRevision = tmp;
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Used to add additional handlers to protocol handler pkg property
	 */
	public static void addProtocolHandlerPkgs(String handlerPkgs)
	{
		String currentPkgs = System.getProperty("java.protocol.handler.pkgs");
		String newPkgs = null;
		
		if(currentPkgs == null)
		{
			newPkgs = handlerPkgs;
		}
		else
		{
			// The property separates package prefixes with "|", so the new ones are appended after
			// the existing list.
			newPkgs = currentPkgs + "|" + handlerPkgs;
		}
		
		System.setProperty("java.protocol.handler.pkgs", newPkgs);
	}

	public static void main(String[] args)
	{
		System.out.println("doing nothing");
	}
	
	public static String getJvmHeapInfo()
	{
		// add memory info
		Runtime rt = Runtime.getRuntime();
		Double maxHeapMb = rt.maxMemory()/1024./1024.;
		// Used memory is allocated minus free: with 512 MB allocated, 128 MB free and a 1024 MB
		// maximum, the message reads 384mb and 37%, because intValue truncates 37.5.
		Double usedMb = (rt.totalMemory()-rt.freeMemory())/1024./1024.;
		Double allocatedMb = rt.totalMemory()/1024./1024.;
		Double percentHeapUsed = (usedMb/maxHeapMb)*100.;

		String msg = "Memory used "+usedMb.intValue()+"mb, allocated "+allocatedMb.intValue()+"mb, max "+maxHeapMb.intValue()+"mb ("+percentHeapUsed.intValue()+"%)";
			
		return msg;
	}

	public static boolean isSunVM()
	{
		return System.getProperty("java.vendor").startsWith("Sun");
	}

	public static String getHostName()
	{
		String host;
		
		try
		{
			host = InetAddress.getLocalHost().getHostName();
		}
		catch(Exception ex)
		{
			// Any lookup failure yields "unknown" instead of an exception.
			host = "unknown";
		}

		return host;
	}
}
