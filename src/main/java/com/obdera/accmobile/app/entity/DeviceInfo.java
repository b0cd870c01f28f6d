/*
 * Holds a device's name, model and uid as strings; all three can be set, but only the model can be
 * read back through this class.
 */
package com.obdera.accmobile.app.entity;

public class DeviceInfo
{

    
    
    private String name;

    private String model;

    private String uid;
    
    public void setName(String name)
    {
        this.name = name;
    }

    public String getModel()
    {
        return model;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

}
