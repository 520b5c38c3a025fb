/*
 * Keeps one shared holder whose LogProvider starts as DefaultLogProvider; the static getLogger
 * methods go through that holder, so a provider set with setLoggerFactory on getInstance() serves
 * every later lookup.
 */
package unnamed;

public class LoggerFactoryHolder
{

	public static LoggerFactoryHolder instance = new LoggerFactoryHolder();

	public LogProvider loggerFactory;

	static public LoggerFactoryHolder getInstance()
	{
		return instance;
	}

	static public LogProvider getLogger(Class<?> clazz)
	{
		return instance.loggerFactory.getLogger(clazz);
	}

	static public LogProvider getLogger(String name)
	{
		return instance.loggerFactory.getLogger(name);
	}

	public LoggerFactoryHolder()
	{
		this.loggerFactory = new DefaultLogProvider();
	}

	public LogProvider getLoggerFactory()
	{
		return this.loggerFactory;
	}

	public void setLoggerFactory(LogProvider loggerFactory)
	{
		this.loggerFactory = loggerFactory;
	}

}
