package QuareLin;

import org.junit.After;

/** Base of the tests that start the midlet: each ends it through the host's destroy path. */
public abstract class PhoneTest
{
	protected Phone phone;

	@After
	public void stop() throws Exception
	{
		if( phone != null && phone.engine.game != null ) phone.destroy();
	}
}
