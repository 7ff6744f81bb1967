/*
 * Callback that text calls after each page change; text ignores the returned value.
 */
package QuareLin;

//------------------------------------------------------------------------------
// Interface textListener
//------------------------------------------------------------------------------
interface textListener
{
public boolean pageChanged(text t);
}
