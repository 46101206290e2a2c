/*
 * Checks that the licence-gated control resources fail with the licence refusal when they reach
 * the stub Service.doInvoke, which refuses every call. It also checks that a user without the
 * privilege gets a quiet answer instead. The user is a thread-local in the stub Service, so it
 * carries over between tests run on the same thread.
 */
package rs.imonitor.iPE.control;

import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ControlTest {

    /**
     * The start of the stub Service.doInvoke message for folder wm.dbo.support and service
     * getLicenseInfo; the rest of that message follows it.
     */
    private static final String REFUSED = "wm.dbo.support:getLicenseInfo refused";

    @Test
    public void getDBOLicenseEndsInTheLicenceRefusal() {
        // No user is set here, so this runs as whatever user an earlier test left on this thread,
        // or Default.
        IData pipeline = new IData();
        ServiceException e = assertThrows(ServiceException.class, () -> getDBOLicense._get(pipeline));
        // This prefix is the form MonitorUtil.rethrow gives (path, method, then the cause's text),
        // so the refusal itself sits after it.
        assertTrue(e.getMessage().startsWith(getDBOLicense.PATH + "._get: "));
        assertTrue(((String) pipeline.get("responseError")).contains(REFUSED));
    }

    @Test
    public void gotoDynamicCallActivityOfAPrivilegedUserEndsInTheLicenceRefusal() {
        Service.setUser("Administrator");
        ServiceException e = assertThrows(ServiceException.class, () -> gotoDynamicCallActivity._post(new IData()));
        assertTrue(e.getMessage().contains(REFUSED));
    }

    @Test
    public void playStepOfAPrivilegedUserEndsInTheLicenceRefusal() {
        Service.setUser("Administrator");
        IData pipeline = new IData();
        ServiceException e = assertThrows(ServiceException.class, () -> playStep._post(pipeline));
        assertTrue(e.getMessage().contains(REFUSED));
        assertNull(pipeline.get("UserName"));
    }

    @Test
    public void aUserWithoutThePrivilegeIsAnsweredQuietly() throws Exception {
        // These assertions hold only while the data file grants Guest none of the privileges these
        // resources check.
        Service.setUser("Guest");
        IData pipeline = new IData();
        gotoDynamicCallActivity._post(pipeline);
        assertTrue(pipeline.isEmpty());
        playStep._post(pipeline);
        // IData is a LinkedHashMap, so it equals any map with the same entries; singletonMap
        // accepts the null value.
        assertEquals(Collections.singletonMap("responseError", null), pipeline);
    }
}
