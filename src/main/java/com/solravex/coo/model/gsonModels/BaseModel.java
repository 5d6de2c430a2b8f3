package com.solravex.coo.model.gsonModels;

/**
 * Common superclass of the top-level response models.
 */
public class BaseModel 
{
}
