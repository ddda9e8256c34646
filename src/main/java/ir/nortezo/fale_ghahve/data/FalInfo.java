/*
 * Holds the three text fields of one fal result; setTitle accepts the title but keeps nothing, so
 * no getter returns it.
 */
package ir.nortezo.fale_ghahve.data;

public class FalInfo {

    private String firstDesc;
    private String secondDesc;
    private String mainDesc;

    public String getFirstDesc() {
        return this.firstDesc;
    }

    public void setTitle(int title) {
    }

    public void setFirstDesc(String firstDesc) {
        this.firstDesc = firstDesc;
    }

    public String getSecondDesc() {
        return this.secondDesc;
    }

    public void setSecondDesc(String secondDesc) {
        this.secondDesc = secondDesc;
    }

    public String getMainDesc() {
        return this.mainDesc;
    }

    public void setMainDesc(String mainDesc) {
        this.mainDesc = mainDesc;
    }
}
