/*
 * Serializable holder that pairs a service identifier and a service name with a boolean status
 * flag.
 */
package articulate.mitra.agentapp.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Licserverstatus implements Serializable {
    private String LSId;
    private String ServiceName;
    /**
     * False after the no-argument constructor until setStatus or the three-argument constructor
     * sets it; the getter is isStatus, not getStatus.
     */
    private boolean status;

    public Licserverstatus() {
    }

    /**
     * lSId and serviceName are stored in LSId and ServiceName.
     */
    public Licserverstatus(String lSId, String serviceName,boolean status) {
        this.LSId = lSId;
        this.ServiceName = serviceName;
        this.status = status;
    }

    public String getLSId() {
        return this.LSId;
    }
    public String getServiceName() {
        return this.ServiceName;
    }
    public boolean isStatus() {
        return this.status;
    }

    public void setLSId(String lSId) {
        this.LSId = lSId;}
    public void setServiceName(String serviceName) {
        this.ServiceName = serviceName;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
