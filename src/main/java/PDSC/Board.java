package PDSC;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * <b>Description of a board.</b>
 */
public class Board implements Cloneable {

    String vendor;
    String name;
    String revision;
    String description;
    String salesContact;
    String orderForm;
    String boardUpdate;

    /**
     * All collections start empty so callers can add to them straight away without a null check.
     */
    Vector<String> image;
    Vector<String> mountedDevice;
    /**
     * Maps from a key to a list of values for one kind of element.
     */
    Map<String, Vector<String>> debugInterface;
    Map<String, Vector<String>> documents;
    Map<String, Vector<String>> compatibleDevice;
    Map<String, Vector<String>> feature;

    public Board() {
        this.image = new Vector<String>();
        this.mountedDevice = new Vector<String>();
        this.debugInterface = new HashMap<String, Vector<String>>();
        this.documents = new HashMap<String, Vector<String>>();
        this.compatibleDevice = new HashMap<String, Vector<String>>();
        this.feature = new HashMap<String, Vector<String>>();
    }

    public String getBoardUpdate() {
        return boardUpdate;
    }

    public void setBoardUpdate(String boardUpdate) {
        this.boardUpdate = boardUpdate;
    }

    /**
     * <b>Company that makes the board.</b>
     */
    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * <b>Name of the board.</b>
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    /**
     * <b>Describes the board.</b>
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * <b>URL to a sales contact or form.</b>
     */
    public String getSalesContact() {
        return salesContact;
    }

    public void setSalesContact(String salesContact) {
        this.salesContact = salesContact;
    }

    /**
     * <b>URL to an order form.</b>
     */
    public String getOrderForm() {
        return orderForm;
    }

    public void setOrderForm(String orderForm) {
        this.orderForm = orderForm;
    }

    /**
     * <b>Link to an image that shows the board.</b>
     */
    public Vector<String> getImage() {
        return image;
    }

    public void setImage(Vector<String> image) {
        this.image = image;
    }

    /**
     * <b>A device available on this board.</b>
     */
    public Vector<String> getMountedDevice() {
        return mountedDevice;
    }

    public void setMountedDevice(Vector<String> mountedDevice) {
        this.mountedDevice = mountedDevice;
    }

    /**
     * <b>Information how to load example program onto that board.</b>
     */
    public Map<String, Vector<String>> getDebugInterface() {
        return debugInterface;
    }

    public void setDebugInterface(Map<String, Vector<String>> debugInterface) {
        this.debugInterface = debugInterface;
    }

    /**
     * <b>Reference to a document that describes the board.</b>
     */
    public Map<String, Vector<String>> getDocuments() {
        return documents;
    }

    public void setDocuments(Map<String, Vector<String>> documents) {
        this.documents = documents;
    }

    /**
     * <b>Device that can technically run software built for this mounted
     * device.</b>
     */
    public Map<String, Vector<String>> getCompatibleDevice() {
        return compatibleDevice;
    }

    public void setCompatibleDevice(Map<String, Vector<String>> compatibleDevice) {
        this.compatibleDevice = compatibleDevice;
    }

    /**
     * <b>Keyword that summarizes a feature of this board.</b>
     */
    public Map<String, Vector<String>> getFeature() {
        return feature;
    }

    public void setFeature(Map<String, Vector<String>> feature) {
        this.feature = feature;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same vectors and maps; changing
     * one board's lists also changes the other's.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
